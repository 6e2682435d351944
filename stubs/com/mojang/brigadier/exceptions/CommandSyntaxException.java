// Stand-in for Mojang Brigadier's CommandSyntaxException: small working version written for this project.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** A command error; with input and cursor, the message ends with " at <cursor>: ", the text before the cursor and "^". */
public class CommandSyntaxException extends Exception {
    public static final int CONTEXT_AMOUNT = 16;
    public static BuiltInExceptionProvider BUILT_IN_EXCEPTIONS = new BuiltInExceptions();

    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString());
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String context = getContext();
        // Brigadier writes " at position " here and ends the context with "<--[HERE]", not "^".
        return context == null ? message.getString() : message.getString() + " at " + cursor + ": " + context;
    }

    /** The up to 16 characters before the cursor, "..." in front when cut, then "^"; null without input. */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int end = Math.min(cursor, input.length());
        int start = Math.max(0, end - CONTEXT_AMOUNT);
        return (start > 0 ? "..." : "") + input.substring(start, end) + "^";
    }
}
