// Stand-in for Minecraft's DimensionType: a dimension's kind, here only its effects id.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

public record DimensionType(ResourceLocation effectsLocation) {
}
