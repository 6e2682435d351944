/*
 * Keeps HUD resources loaded on the server and mirrored to clients, the same way animations are
 * handled. It loads on server start and on each resource reload, sends the data to each player on
 * login, and broadcasts after a reload. On logout it removes that player's entries from two
 * HudManager maps keyed by profile name.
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
import org.zalbevex.mapper.plugin.manager.HudManager;
import org.zalbevex.mapper.plugin.payload.s2c.HUDPayload;

@EventBusSubscriber(modid = "mapperplugin")
public class HudEvent {

    @SubscribeEvent
    public static void onLoggingIn(PlayerEvent.PlayerLoggedInEvent event) {
        ServerPlayer player = (ServerPlayer) event.getEntity();
        player.connection.send(new HUDPayload.Data(HudManager.hudResources));
    }

    @SubscribeEvent
    public static void onLoggingOut(PlayerEvent.PlayerLoggedOutEvent event) {
        ServerPlayer player = (ServerPlayer) event.getEntity();
        String playerName = player.getGameProfile().getName();
        // Both maps are keyed by the profile name, so the same name must be used here to drop the
        // leaving player's state.
        HudManager.addedCount.remove(playerName);
        HudManager.scoreHolders.remove(playerName);
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        HudManager.load(HudManager.HUD_FINDER.listMatchingResources(event.getServer().getResourceManager()));
    }

    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        event.addListener(new ReloadHudListener());
    }

    public static class ReloadHudListener implements ResourceManagerReloadListener {
        @Override
        public void onResourceManagerReload(@NotNull ResourceManager resourceManager) {
            // Reload first, then broadcast, so online players get the fresh resources.
            HudManager.load(HudManager.HUD_FINDER.listMatchingResources(resourceManager));
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                    player.connection.send(new HUDPayload.Data(HudManager.hudResources));
                }
            }
        }
    }
}
