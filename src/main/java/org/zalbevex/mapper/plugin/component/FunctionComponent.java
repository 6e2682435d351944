package org.zalbevex.mapper.plugin.component;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public interface FunctionComponent {
    /**
     * Runs as the entity with output suppressed and permission level 2. It does nothing when there
     * is no server or the id is unknown.
     */
    default void apply(Entity entity, ResourceLocation function) {
        MinecraftServer server = entity.getServer();
        if (server == null) {
            return;
        }
        server.getFunctions().get(function).ifPresent(commandFunction ->
                server.getFunctions().execute(commandFunction, entity.createCommandSourceStack().withSuppressedOutput().withPermission(Commands.LEVEL_GAMEMASTERS)));
    }
}
