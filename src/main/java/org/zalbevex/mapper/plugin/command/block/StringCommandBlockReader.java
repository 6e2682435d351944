/*
 * Parses one brace-delimited block of commands from a Brigadier reader into a CommandBlockEntry,
 * and separately rewrites a list of text lines so that a multi-line brace block is chained with
 * trailing backslashes. The parse path consumes the reader from its cursor through the matching
 * closing brace, splitting on semicolons at the outer level only. Each piece is passed through the
 * command argument type's parser, and the string it returns is added to the entry.
 * resolveBlockLines works on plain strings and never touches a reader.
 */
package org.zalbevex.mapper.plugin.command.block;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import java.util.ArrayList;
import java.util.List;

import org.zalbevex.mapper.plugin.command.argument.CommandArgumentType;

public class StringCommandBlockReader {
    private final StringReader reader;
    /**
     * Reuses Brigadier's built-in dispatcher parse exception type, so both errors below surface as
     * ordinary command syntax errors with a message.
     */
    private static final DynamicCommandExceptionType PARSE_EXCEPTION = CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherParseException();

    public StringCommandBlockReader(StringReader reader) {
        this.reader = reader;
    }

    public static CommandBlockEntry parse(StringReader reader) throws CommandSyntaxException {
        return new StringCommandBlockReader(reader).parseBlockEntry();
    }

    /**
     * Depth starts at 1 after the required '{' and is updated before the split test, so the '}'
     * that brings it to 0 ends the block and is never appended. For "{a; {b;c}; d}" the result is
     * the three lines "a", "{b;c}" and "d", because the inner semicolon is seen at depth 2.
     */
    private CommandBlockEntry parseBlockEntry() throws CommandSyntaxException {
        CommandBlockEntry commandBlockEntry = CommandBlockEntry.empty();
        reader.skipWhitespace();
        reader.expect('{');
        StringBuilder stringBuilder = new StringBuilder();
        int bracketDepth = 1;

        while (reader.canRead() && bracketDepth > 0) {
            char c = reader.read();

            if (c == '{') {
                bracketDepth++;
            } else if (c == '}') {
                bracketDepth--;
            }

            boolean isOuterSemicolon = c == ';' && bracketDepth == 1;
            boolean isOuterClosingBrace = c == '}' && bracketDepth == 0;

            if (isOuterSemicolon || isOuterClosingBrace) {
                String command = stringBuilder.toString().trim();

                // A blank piece before an outer ';' is an error reporting the cursor, so "{;}" or
                // "{a;;b}" throw. A blank piece before the closing brace is ignored, so "{a;}"
                // gives one line and "{}" gives an empty entry.
                if (!command.isEmpty()) {
                    String parsedCommandLine = CommandArgumentType.command().parse(new StringReader(command));
                    commandBlockEntry.addCommandLine(parsedCommandLine);
                } else if (isOuterSemicolon) {
                    throw PARSE_EXCEPTION.create("Empty command at: " + reader.getCursor());
                }
                stringBuilder.setLength(0);
            } else {
                stringBuilder.append(c);
            }
        }

        // Reached when the reader runs out while depth is still above 0, as with "{a;b".
        if (bracketDepth != 0) {
            throw PARSE_EXCEPTION.create("Unclosed brackets");
        }

        return commandBlockEntry;
    }

    /**
     * Example: ["run {", "say a", "}"] becomes ["run {\", "say a\", "}"]. The first line opens the
     * block, the middle line stays unbalanced, and the last line balances the brace.
     */
    public static List<String> resolveBlockLines(List<String> origin) {
        List<String> processed = new ArrayList<>();

        for (int i = 0; i < origin.size(); i++) {
            String line = origin.get(i);
            // Such a line passes through unchanged and is not examined, so a brace on it never
            // starts a block.
            if (line.endsWith("\\")) {//手动锁行说明没必要处理
                processed.add(line);
                continue;
            }

            String current = cleanString(line.trim());//处理当前行

            //发现连接行
            if (current.endsWith("{") || (current.endsWith(";") && current.matches(".*\\{.*"))) {
                // The opening line counts as exactly one open brace, whatever it holds. It
                // qualifies by ending in '{', or by ending in ';' with a '{' anywhere in it.
                int brace = 1;
                int j = i + 1;
                List<String> cache = new ArrayList<>();

                // Counts braces across the following lines until the opening brace is balanced or
                // the input ends. Only the line that balances it gets no trailing backslash.
                while (j < origin.size() && brace > 0) {
                    String nextLine = cleanString(origin.get(j).trim());

                    for (int k = 0; k < nextLine.length(); k++) {
                        char c = nextLine.charAt(k);
                        if (c == '{') {
                            brace++;
                        } else if (c == '}') {
                            brace--;
                        }
                    }

                    // If the input ends before the brace balances, every collected line keeps its
                    // backslash.
                    cache.add(nextLine + (brace == 0 ? "" : "\\"));
                    j++;
                }

                processed.add(current + "\\");
                processed.addAll(cache);
                // Setting i to j - 1 lets the loop's increment resume at the first line after the
                // consumed block.
                i = j - 1;
            } else {
                // Lines outside a block keep their original untrimmed text, while block lines are
                // trimmed and cleaned.
                processed.add(line);
            }
        }

        return processed;
    }

    /**
     * Removes at most one trailing backslash, so a line ending in two backslashes keeps one.
     */
    private static String cleanString(String string) {
        if (string.isEmpty()) {
            return string;
        }
        int endIndex = string.length();
        if (string.charAt(endIndex - 1) == '\\') {
            endIndex--;
        }
        return string.substring(0, endIndex);
    }
}
