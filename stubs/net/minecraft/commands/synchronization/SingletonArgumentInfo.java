// Stand-in for Minecraft's SingletonArgumentInfo: the info of an argument type without parameters.
package net.minecraft.commands.synchronization;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.function.Supplier;

public record SingletonArgumentInfo<A extends ArgumentType<?>>(Supplier<A> constructor) implements ArgumentTypeInfo<A, A> {
    public static <T extends ArgumentType<?>> SingletonArgumentInfo<T> contextFree(Supplier<T> constructor) {
        return new SingletonArgumentInfo<>(constructor);
    }

    @Override
    public A unpack() {
        return constructor.get();
    }
}
