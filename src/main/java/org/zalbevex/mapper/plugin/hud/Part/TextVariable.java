/*
 * Contract for parts whose text is refreshed from new NBT data.
 */
package org.zalbevex.mapper.plugin.hud.Part;

import net.minecraft.nbt.CompoundTag;

public interface TextVariable {
    void updateText(CompoundTag nbt);
}
