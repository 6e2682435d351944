// Stand-in for Mojang Brigadier's CommandContext: small working version written for this project.
package com.mojang.brigadier.context;

import java.util.Map;

/** What a command sees when it runs: the source and the parsed arguments by name. */
public class CommandContext<S> {
    /**
     * Keeps only the source and arguments, while Brigadier's context also carries the input,
     * command, nodes and range.
     */
    private final S source;
    private final Map<String, ParsedArgument<S, ?>> arguments;

    public CommandContext(S source, Map<String, ParsedArgument<S, ?>> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    /** @throws IllegalArgumentException when no argument has that name or its value is not of that class */
    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) {
            throw new IllegalArgumentException("no argument " + name);
        }
        Object result = argument.getResult();
        Class<?> boxed = clazz.isPrimitive() ? box(clazz) : clazz;
        if (!boxed.isInstance(result)) {
            throw new IllegalArgumentException("argument " + name + " holds a " + result.getClass().getSimpleName() + ", asked for " + clazz.getSimpleName());
        }
        return (V) result;
    }

    private static Class<?> box(Class<?> c) {
        return c == int.class ? Integer.class : c == long.class ? Long.class : c == float.class ? Float.class
                : c == double.class ? Double.class : c == boolean.class ? Boolean.class : c == char.class ? Character.class
                : c == byte.class ? Byte.class : c == short.class ? Short.class : Void.class;
    }
}
