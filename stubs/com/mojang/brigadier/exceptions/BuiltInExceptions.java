// Stand-in for Mojang Brigadier's BuiltInExceptions: small working version written for this project.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/** English texts for the library's own errors. */
public class BuiltInExceptions implements BuiltInExceptionProvider {
    /**
     * The message wording throughout this class differs from Brigadier's own English texts, so
     * text that compares or shows these messages will not match what the real library produces.
     */
    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(a -> new LiteralMessage(String.format(format, a)));
    }

    private static Dynamic2CommandExceptionType bound(String side) {
        return new Dynamic2CommandExceptionType((found, limit) -> new LiteralMessage(limit + " is the " + side + " allowed, got " + found));
    }

    private static final Dynamic2CommandExceptionType DOUBLE_TOO_LOW = bound("lowest"), DOUBLE_TOO_HIGH = bound("highest"),
            FLOAT_TOO_LOW = bound("lowest"), FLOAT_TOO_HIGH = bound("highest"),
            INTEGER_TOO_LOW = bound("lowest"), INTEGER_TOO_HIGH = bound("highest"),
            LONG_TOO_LOW = bound("lowest"), LONG_TOO_HIGH = bound("highest");
    private static final DynamicCommandExceptionType LITERAL_INCORRECT = dynamic("wanted the word %s"),
            READER_INVALID_ESCAPE = dynamic("bad escape \\%s"),
            READER_INVALID_BOOL = dynamic("not true or false: %s"),
            READER_INVALID_INT = dynamic("not an int: %s"), READER_INVALID_LONG = dynamic("not a long: %s"),
            READER_INVALID_DOUBLE = dynamic("not a double: %s"), READER_INVALID_FLOAT = dynamic("not a float: %s"),
            READER_EXPECTED_SYMBOL = dynamic("%s missing"), DISPATCHER_PARSE_EXCEPTION = dynamic("cannot read command: %s");
    private static final SimpleCommandExceptionType READER_EXPECTED_START_OF_QUOTE = simple("quote missing"),
            READER_EXPECTED_END_OF_QUOTE = simple("quote not closed"), READER_EXPECTED_INT = simple("int missing"),
            READER_EXPECTED_LONG = simple("long missing"), READER_EXPECTED_DOUBLE = simple("double missing"),
            READER_EXPECTED_FLOAT = simple("float missing"), READER_EXPECTED_BOOL = simple("true or false missing"),
            DISPATCHER_UNKNOWN_COMMAND = simple("unknown command"), DISPATCHER_UNKNOWN_ARGUMENT = simple("bad argument"),
            DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR = simple("space wanted after the argument");

    @Override public Dynamic2CommandExceptionType doubleTooLow() { return DOUBLE_TOO_LOW; }
    @Override public Dynamic2CommandExceptionType doubleTooHigh() { return DOUBLE_TOO_HIGH; }
    @Override public Dynamic2CommandExceptionType floatTooLow() { return FLOAT_TOO_LOW; }
    @Override public Dynamic2CommandExceptionType floatTooHigh() { return FLOAT_TOO_HIGH; }
    @Override public Dynamic2CommandExceptionType integerTooLow() { return INTEGER_TOO_LOW; }
    @Override public Dynamic2CommandExceptionType integerTooHigh() { return INTEGER_TOO_HIGH; }
    @Override public Dynamic2CommandExceptionType longTooLow() { return LONG_TOO_LOW; }
    @Override public Dynamic2CommandExceptionType longTooHigh() { return LONG_TOO_HIGH; }
    @Override public DynamicCommandExceptionType literalIncorrect() { return LITERAL_INCORRECT; }
    @Override public SimpleCommandExceptionType readerExpectedStartOfQuote() { return READER_EXPECTED_START_OF_QUOTE; }
    @Override public SimpleCommandExceptionType readerExpectedEndOfQuote() { return READER_EXPECTED_END_OF_QUOTE; }
    @Override public DynamicCommandExceptionType readerInvalidEscape() { return READER_INVALID_ESCAPE; }
    @Override public DynamicCommandExceptionType readerInvalidBool() { return READER_INVALID_BOOL; }
    @Override public DynamicCommandExceptionType readerInvalidInt() { return READER_INVALID_INT; }
    @Override public SimpleCommandExceptionType readerExpectedInt() { return READER_EXPECTED_INT; }
    @Override public DynamicCommandExceptionType readerInvalidLong() { return READER_INVALID_LONG; }
    @Override public SimpleCommandExceptionType readerExpectedLong() { return READER_EXPECTED_LONG; }
    @Override public DynamicCommandExceptionType readerInvalidDouble() { return READER_INVALID_DOUBLE; }
    @Override public SimpleCommandExceptionType readerExpectedDouble() { return READER_EXPECTED_DOUBLE; }
    @Override public DynamicCommandExceptionType readerInvalidFloat() { return READER_INVALID_FLOAT; }
    @Override public SimpleCommandExceptionType readerExpectedFloat() { return READER_EXPECTED_FLOAT; }
    @Override public SimpleCommandExceptionType readerExpectedBool() { return READER_EXPECTED_BOOL; }
    @Override public DynamicCommandExceptionType readerExpectedSymbol() { return READER_EXPECTED_SYMBOL; }
    @Override public SimpleCommandExceptionType dispatcherUnknownCommand() { return DISPATCHER_UNKNOWN_COMMAND; }
    @Override public SimpleCommandExceptionType dispatcherUnknownArgument() { return DISPATCHER_UNKNOWN_ARGUMENT; }
    @Override public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR; }
    @Override public DynamicCommandExceptionType dispatcherParseException() { return DISPATCHER_PARSE_EXCEPTION; }
}
