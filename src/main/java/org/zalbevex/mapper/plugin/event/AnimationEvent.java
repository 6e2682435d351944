/*
 * Keeps server-side animation data loaded and mirrored to clients. The data loads once when the
 * server starts and again on each resource reload through a registered listener; after a reload it
 * is resent to every online player. Each player also receives the current data on login. Every
 * send reads AnimationManager.animations at the moment of sending.
 */
package org.zalbevex.mapper.plugin.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.manager.AnimationManager;
import org.zalbevex.mapper.plugin.payload.s2c.AnimatePayload;

@EventBusSubscriber(modid = "mapperplugin")
public class AnimationEvent {

    @SubscribeEvent
    public static void onLoggingIn(PlayerEvent.PlayerLoggedInEvent event) {
        ServerPlayer player = (ServerPlayer) event.getEntity();
        player.connection.send(new AnimatePayload.Data(AnimationManager.animations));
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        AnimationManager.load(AnimationManager.ANIMATION_FINDER.listMatchingResourceStacks(event.getServer().getResourceManager()));
    }

    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        event.addListener(new ReloadAnimationListener());
    }

    public static class ReloadAnimationListener implements ResourceManagerReloadListener {
        @Override
        public void onResourceManagerReload(@NotNull ResourceManager resourceManager) {
            // Loading happens before broadcasting, so players receive the reloaded set rather than
            // the previous one.
            AnimationManager.load(AnimationManager.ANIMATION_FINDER.listMatchingResourceStacks(resourceManager));
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // With no running server the data is still reloaded, but nothing is sent.
            if (server != null) {
                for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                    player.connection.send(new AnimatePayload.Data(AnimationManager.animations));
                }
            }
        }
    }
}
