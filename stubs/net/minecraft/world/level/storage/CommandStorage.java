// Stand-in for Minecraft's CommandStorage: the server's named NBT storages (/data ... storage).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class CommandStorage {
    private final Map<ResourceLocation, CompoundTag> storages = new HashMap<>();

    public CompoundTag get(ResourceLocation id) {
        return storages.getOrDefault(id, new CompoundTag());
    }

    public void set(ResourceLocation id, CompoundTag tag) {
        // An empty tag stays stored and listed by keys(); Minecraft removes the id instead.
        storages.put(id, tag);
    }

    public Stream<ResourceLocation> keys() {
        return storages.keySet().stream();
    }
}
