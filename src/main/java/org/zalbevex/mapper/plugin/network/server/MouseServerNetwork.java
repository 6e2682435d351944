/*
 * Runs a command sent in a mouse-event packet, but only when it matches a binding stored in BOUND
 * for the sending player, comparing both mode and command text. A matched command gets a source
 * raised to gamemaster permission. Depending on the mode, that source also takes the clicked
 * entity as executor, the click position, or a facing toward an entity's eyes or toward the
 * position. The handler only reads BOUND and never changes it. The client-bound side does nothing.
 */
package org.zalbevex.mapper.plugin.network.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.command.argument.enums.MouseButtonArgumentType;
import org.zalbevex.mapper.plugin.payload.s2c.MousePayload;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class MouseServerNetwork {
    /**
     * What mp:mouse event bound for each player, by button: a click from the client runs its command
     * only when it names one of these.
     */
    public static final Map<UUID, Map<MouseButtonArgumentType.Enum, MousePayload.EventFromServer>> BOUND = new HashMap<>();

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                MousePayload.EventFromClient.TYPE,
                MousePayload.EventFromClient.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, handler) -> {
                        },
                        (payload, handler) -> {
                            int entityId = payload.entityId();
                            Vec3 pos = payload.pos();
                            int mode = payload.mode();
                            String command = payload.command();

                            MinecraftServer server = handler.player().getServer();
                            Commands commands = null;
                            // A player with no entry gets an empty map, so nothing matches and
                            // nothing runs. The button key is ignored here: any binding with equal
                            // mode and command text allows the click.
                            boolean bound = BOUND.getOrDefault(handler.player().getUUID(), Map.of()).values().stream()
                                    .anyMatch(binding -> binding.mode() == mode && binding.command().equals(command));
                            if (server != null && bound) {
                                commands = server.getCommands();
                                // An entity id of -1 means the sending player itself, so a click
                                // with no target still resolves to an entity.
                                Entity entity = handler.player().level().getEntity(entityId == -1 ? handler.player().getId() : entityId);

                                // The source has gamemaster permission whatever the player's own
                                // level is, so a bound command can use operator commands.
                                CommandSourceStack source = handler.player().createCommandSourceStack().withPermission(Commands.LEVEL_GAMEMASTERS);
                                // Mode 1 runs the command as the clicked entity. If the entity is
                                // not found, the source stays the player.
                                if (mode == 1 && entity != null) {
                                    source = source.withEntity(entity);
                                }
                                // Modes 2 and 3 move the source to the clicked point. For example,
                                // mode 2 with pos (10, 64, 5) runs relative coordinates from
                                // there.
                                if (mode == 2 || mode == 3) {
                                    source = source.withPosition(pos);
                                }
                                // Mode 5 throws a NullPointerException when the entity id resolves
                                // to nothing, and the command is then not run.
                                if (mode == 5) {
                                    source = source.facing(Objects.requireNonNull(entity).getEyePosition());
                                }
                                if (mode == 10 || mode == 15) {
                                    source = source.facing(pos);
                                }
                                // The command is parsed against the prepared source and then
                                // executed, with the raw string also given as the label.
                                commands.performCommand(commands.getDispatcher().parse(command, source), command);
                            }
                        }
                )
        );
    }
}
