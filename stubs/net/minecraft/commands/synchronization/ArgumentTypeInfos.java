// Stand-in for Minecraft's ArgumentTypeInfos: registers an argument type's info (the mod reaches register by reflection).
package net.minecraft.commands.synchronization;

import com.mojang.brigadier.arguments.ArgumentType;

import net.minecraft.core.Registry;

public class ArgumentTypeInfos {
    private static <A extends ArgumentType<?>, T> ArgumentTypeInfo<A, T> register(Registry<ArgumentTypeInfo<?, ?>> registry, String id, Class<? extends A> argumentClass, ArgumentTypeInfo<A, T> info) {
        // Ignores argumentClass, which Minecraft indexes.
        return Registry.register(registry, id, info);
    }
}
