// Stand-in for Minecraft's PreparableReloadListener: something reloaded with the data packs.
package net.minecraft.server.packs.resources;

/**
 * Minecraft declares onResourceManagerReload on ResourceManagerReloadListener; this interface's
 * own method there is an asynchronous reload.
 */
public interface PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
