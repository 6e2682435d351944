/*
 * Parses a three-part position argument and keeps it as normalized text rather than a vector, so
 * the caller can resolve it later. parse chooses a shape by the first character: '^' for local,
 * '~' for relative, otherwise three absolute numbers. localArgumentType and relativeArgumentType
 * share one structure and rely on isSpaceChar to find where each component starts. listSuggestions
 * offers coordinate completions and checks them by running parse.
 */
package org.zalbevex.mapper.plugin.command.argument;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;

/**
 * 返回一个字符串
 * <p>
 * 包含了{@link Vec3Argument}的所有选项
 * <div>
 * 更加的方便获取当前位置的3d坐标，通过提供的{@link StringPosVec3ArgumentType#getCameraVec3}解析字符串
 * </div>
 */
@SuppressWarnings("unused")
public class StringPosVec3ArgumentType implements ArgumentType<String> {
    public static StringPosVec3ArgumentType cameraVec3() {
        return new StringPosVec3ArgumentType();
    }

    public static String getCameraVec3(CommandContext<CommandSourceStack> context, String id) {
        return context.getArgument(id, String.class);
    }

    @Override
    public String parse(final StringReader reader) throws CommandSyntaxException {
        StringBuilder result = new StringBuilder();

        // Only the first character picks the branch, so mixed input such as "~ 5 ^" goes to the
        // relative branch and is rejected there.
        if (reader.canRead() && reader.peek() == '^') {
            result = localArgumentType(reader);
            return result.toString().trim();
        }

        if (reader.canRead() && reader.peek() == '~') {
            result = relativeArgumentType(reader);
            return result.toString().trim();
        }

        // The absolute form is exactly three numbers separated by single spaces. Each readDouble
        // result is appended as a double, so "1 2 3" becomes "1.0 2.0 3.0".
        if (reader.canRead()) {
            result.append(reader.readDouble());
            if (reader.canRead() && reader.peek() == ' ') {
                reader.skip();
                result.append(' ');
                if (reader.canRead()) {
                    result.append(reader.readDouble());
                    if (reader.canRead() && reader.peek() == ' ') {
                        reader.skip();
                        result.append(' ');
                        if (reader.canRead()) {
                            result.append(reader.readDouble());
                            return result.toString().trim();
                        }
                    }
                }
            }
        }

        // Reached on empty input or when a separator or number is missing, as in "1 2". A
        // malformed number fails earlier, inside readDouble, with that method's own error.
        throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().create();
    }

    /**
     * Reads "^x ^y ^z", where each offset is optional and a missing one is written as 0. So "^ ^
     * ^" becomes "^0 ^0 ^0" and "^1 ^2 ^3" becomes "^1.0 ^2.0 ^3.0". After each space, readString
     * consumes an unquoted token; '^' is not an unquoted-string character, so that token is empty
     * for these inputs.
     */
    private static StringBuilder localArgumentType(final StringReader reader) throws CommandSyntaxException {
        StringBuilder result = new StringBuilder();

        if (reader.canRead() && reader.peek() == '^') {
            reader.skip();
            result.append('^');

            // The offset is read only when the next character is not a space. At the end of input
            // it is also taken as 0, which lets the last component be a bare "^".
            result.append(reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0);

            if (reader.canRead() && reader.peek() == ' ') {
                reader.skip();
                result.append(' ').append(reader.readString());

                // The marker must come straight after a space, as checked by isSpaceChar. For
                // example, "^1 x^2 ^3" is refused because 'x' comes before the second '^'.
                if (reader.canRead() && reader.peek() == '^' && isSpaceChar(reader)) {
                    reader.skip();
                    result.append('^');

                    result.append(reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0);

                    if (reader.canRead() && reader.peek() == ' ') {
                        reader.skip();
                        result.append(' ').append(reader.readString());

                        if (reader.canRead() && reader.peek() == '^' && isSpaceChar(reader)) {
                            reader.skip();
                            result.append('^');

                            result.append(reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0);

                            // The method returns only after the third component; any text after it
                            // stays unread in the reader.
                            return new StringBuilder(result.toString().trim());
                        }
                    }
                }
            }
        }

        throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().create();
    }

    /**
     * Follows the same steps as localArgumentType with '~' as the marker. For example, "~ ~1 ~"
     * becomes "~0 ~1.0 ~0".
     */
    private static StringBuilder relativeArgumentType(final StringReader reader) throws CommandSyntaxException {
        StringBuilder result = new StringBuilder();

        if (reader.canRead() && reader.peek() == '~') {
            reader.skip();
            result.append('~');

            result.append(reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0);

            if (reader.canRead() && reader.peek() == ' ') {
                reader.skip();
                result.append(' ').append(reader.readString());

                if (reader.canRead() && reader.peek() == '~' && isSpaceChar(reader)) {
                    reader.skip();
                    result.append('~');

                    result.append(reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0);

                    if (reader.canRead() && reader.peek() == ' ') {
                        reader.skip();
                        result.append(' ').append(reader.readString());

                        if (reader.canRead() && reader.peek() == '~' && isSpaceChar(reader)) {
                            reader.skip();
                            result.append('~');

                            result.append(reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0);

                            return new StringBuilder(result.toString().trim());
                        }
                    }
                }
            }
        }

        throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().create();
    }

    /**
     * The cursor sits on the marker, so this checks the character just before it in the full
     * input; a cursor at position 0 also counts as a start.
     */
    private static boolean isSpaceChar(StringReader reader) {
        return reader.getCursor() == 0 || reader.getString().charAt(reader.getCursor() - 1) == ' ';
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // A source that cannot supply coordinates gets no suggestions.
        if (!(context.getSource() instanceof SharedSuggestionProvider)) {
            return Suggestions.empty();
        } else {
            String remaining = builder.getRemaining();
            Collection<SharedSuggestionProvider.TextCoordinates> collection;
            // Once '^' has been typed, only the local default is offered; otherwise the source's
            // absolute coordinates are offered.
            if (!remaining.isEmpty() && remaining.charAt(0) == '^') {
                collection = Collections.singleton(SharedSuggestionProvider.TextCoordinates.DEFAULT_LOCAL);
            } else {
                collection = ((SharedSuggestionProvider)context.getSource()).getAbsoluteCoordinates();
            }

            // Candidates are validated with this type's own parse, so suggestions follow the same
            // shape rules.
            return SharedSuggestionProvider.suggestCoordinates(remaining, collection, builder, Commands.createValidator(this::parse));
        }
    }
}
