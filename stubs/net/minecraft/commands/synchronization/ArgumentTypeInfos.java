// Stand-in for Minecraft's ArgumentTypeInfos: the argument type infos by argument class.
package net.minecraft.commands.synchronization;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;

public class ArgumentTypeInfos {
    private static final Map<Class<?>, ArgumentTypeInfo<?, ?>> BY_CLASS = new HashMap<>();

    private static <A extends ArgumentType<?>, T> ArgumentTypeInfo<A, T> register(Registry<ArgumentTypeInfo<?, ?>> registry, String id, Class<? extends A> argumentClass, ArgumentTypeInfo<A, T> info) {
        BY_CLASS.put(argumentClass, info);
        return Registry.register(registry, id, info);
    }

    public static boolean isClassRecognized(Class<?> argumentClass) {
        return BY_CLASS.containsKey(argumentClass);
    }
}
