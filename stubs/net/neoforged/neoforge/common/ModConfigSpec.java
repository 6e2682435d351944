// Stand-in for NeoForge's ModConfigSpec: typed values under sections, read from a plain TOML file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Reads "key = value" lines under "[section]" headers; values outside their range, of the
     * wrong kind, or missing keep their defaults.
     */
    public void load(Path file) throws IOException {
        values.values().forEach(value -> value.value = null);
        String section = "";
        // A missing file throws here and nothing is written back, where NeoForge creates the file
        // with its defaults.
        for (String line : Files.readAllLines(file)) {
            line = line.strip();
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).strip() + ".";
            } else if (line.contains("=") && !line.startsWith("#")) {
                String key = section + line.substring(0, line.indexOf('=')).strip();
                ConfigValue<?> value = values.get(key);
                // The rest of the line is parsed whole, so a trailing # comment makes the value
                // fall back to its default, which a TOML parser would strip.
                if (value != null) value.set(line.substring(line.indexOf('=') + 1).strip());
            }
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final Function<String, T> parser;
        T value;

        ConfigValue(T defaultValue, Function<String, T> parser) {
            this.defaultValue = defaultValue;
            this.parser = parser;
        }

        void set(String text) {
            try {
                value = parser.apply(text);
            } catch (RuntimeException e) {
                value = null;
            }
        }

        @Override
        public T get() {
            // Before any load this gives the default, where NeoForge throws on reading a value
            // before its config loads.
            return value == null ? defaultValue : value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue, text -> switch (text) {
                case "true" -> true;
                case "false" -> false;
                default -> null;
            });
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, text -> {
                int parsed = Integer.parseInt(text);
                return parsed < min || parsed > max ? null : parsed;
            });
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.removeLast();
            return this;
        }

        private <V extends ConfigValue<?>> V add(String key, V value) {
            values.put(String.join(".", path) + (path.isEmpty() ? "" : ".") + key, value);
            return value;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(key, new BooleanValue(defaultValue));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(key, new IntValue(defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }
}
