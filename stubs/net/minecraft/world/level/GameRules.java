// Stand-in for Minecraft's GameRules: named rules with values, per world.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();
    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

    public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        TYPES.put(key, type);
        return key;
    }

    public static Map<Key<?>, Type<?>> getTypes() {
        return TYPES;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        // A rule is created on first read here, and a key that was never registered throws, where
        // Minecraft's getRule gives null.
        return (T) rules.computeIfAbsent(key, k -> TYPES.get(k).factory().get());
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    public enum Category {
        PLAYER, MOBS, MISC
    }

    public record Key<T extends Value<T>>(String id, Category category) {
        public String getId() {
            return id;
        }
    }

    public record Type<T extends Value<T>>(Supplier<T> factory) {
    }

    public abstract static class Value<T extends Value<T>> {
        public abstract void setFromString(String value);
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public static Type<BooleanValue> create(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }

        public boolean get() {
            return value;
        }

        @Override
        public void setFromString(String value) {
            this.value = Boolean.parseBoolean(value);
        }

    }
}
