/*
 * Reads a size argument as text and normalizes it to a number with a "px" or "v" unit, clamping it
 * along the way. parse consumes one token and either returns the normalized text or raises a
 * syntax error. listSuggestions completes the unit after a typed number.
 */
package org.zalbevex.mapper.plugin.command.argument;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;

public class WebSizeArgumentType implements ArgumentType<String> {
    public static WebSizeArgumentType webSize() {
        return new WebSizeArgumentType();
    }

    public static String getWebString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /**
     * A bare integer becomes a "v" value limited to 0 to 100, e.g. "20" gives "20v"; otherwise the
     * input must end in "px" or "v".
     */
    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        // readString takes one unquoted token or a quoted string, so for "20 px" only "20" is
        // consumed here.
        String input = reader.readString().trim();
        if (!reader.canRead()) {
            reader.skip();
        }
        try {
            int value = Integer.parseInt(input);
            // For example, "150" gives "100v" and "-5" gives "0v".
            return Math.min(Math.max(value, 0), 100) + "v";
        } catch (NumberFormatException ignored) {
            if (!(input.endsWith("px") || input.endsWith("v"))) {
                throw new SimpleCommandExceptionType(Component.translatable("argument.time.invalid_unit")).createWithContext(reader);
            }
            // "px" is tested first, and the number part is trimmed before it is parsed.
            String unit = input.endsWith("px") ? "px" : "v";
            String numberPart = input.substring(0, input.length() - unit.length()).trim();
            try {
                double value = Double.parseDouble(numberPart);
                value = Math.max(value, 0);
                if (unit.equals("v")) {
                    value = Math.min(value, 100);
                }
                // Appending a double changes the formatting: "2px" gives "2.0px", "20v" gives
                // "20.0v" and "250v" gives "100.0v". A px value has a lower limit of 0 but no
                // upper limit.
                return value + unit;
            } catch (NumberFormatException e) {
                throw new SimpleCommandExceptionType(Component.translatable("argument.time.invalid_unit")).createWithContext(reader);
            }
        }
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        StringReader stringReader = new StringReader(builder.getRemaining());
        try {
            // readFloat confirms that the typed text starts with a number; its cursor then marks
            // where the unit begins, for example after "12" in "12p".
            stringReader.readFloat();
        } catch (CommandSyntaxException e) {
            // When no number has been typed, an empty suggestion set is returned.
            return builder.buildFuture();
        }
        String[] strSuggestions = {"", "px", "v"};
        // The unit candidates are anchored at the end of the number, so they complete the text
        // that follows it.
        return SharedSuggestionProvider.suggest(strSuggestions, builder.createOffset(builder.getStart() + stringReader.getCursor()));
    }

    private static final Collection<String> EXAMPLES = Arrays.asList("20v", "100", "2px");

    @Override
    public Collection<String> getExamples() {
        return EXAMPLES;
    }

}
