/*
 * Holds a process-wide set of shader resource locations in a static field. The update method swaps
 * in the caller's set reference, and the getter hands back that same set.
 */
package org.zalbevex.mapper.plugin.command.suggestion;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

@SuppressWarnings({"removal"})
public class ExtendedSuggestionProvider {
    private static Set<ResourceLocation> shaderIds = new HashSet<>();

    public static Set<ResourceLocation> getShaderIds() {
        return shaderIds;
    }

    public static void updateShaderIds(Set<ResourceLocation> shaderIds) {
        ExtendedSuggestionProvider.shaderIds = shaderIds;
    }
}
