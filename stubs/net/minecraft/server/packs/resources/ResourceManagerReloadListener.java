// Stand-in for Minecraft's ResourceManagerReloadListener: a reload listener that reloads in one step.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
}
