package org.zalbevex.mapper.plugin.data.component;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public interface FunctionComponent {
    /**
     * Runs as the player with output suppressed and permission level 2. It does nothing when there
     * is no server or the id is unknown.
     */
    default void apply(ServerPlayer player, ResourceLocation function) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        server.getFunctions().get(function).ifPresent(commandFunction ->
                server.getFunctions().execute(commandFunction, player.createCommandSourceStack().withSuppressedOutput().withPermission(2)));
    }
}
