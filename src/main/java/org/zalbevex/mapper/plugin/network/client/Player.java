/*
 * Registers client handlers for two payloads that change how a player, keyed by UUID, appears on
 * this client: one carries a skin string, the other a display name. Both pass their data to
 * PlayerUtil, and the name handler first records the name in the command-side Player.nameMap.
 * Payloads reaching the server side are ignored.
 */
package org.zalbevex.mapper.plugin.network.client;

import java.util.UUID;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.payload.s2c.PlayerPayload;
import org.zalbevex.mapper.plugin.utils.command.PlayerUtil;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class Player {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                PlayerPayload.Skin.TYPE,
                PlayerPayload.Skin.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> {
                            final UUID uuid = payload.uuid();
                            final String skin = payload.skin();
                            // The skin string is forwarded as received, with no parsing at this
                            // layer.
                            PlayerUtil.updateSkin(uuid, skin);
                        },
                        (payload, context) -> {

                        }
                )
        );

        registrar.playBidirectional(
                PlayerPayload.Name.TYPE,
                PlayerPayload.Name.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, context) -> {
                            final UUID uuid = payload.uuid();
                            final String name = payload.name();
                            // Stored before updateName runs, so the map already holds the new name
                            // during that call; a repeated UUID replaces its earlier name.
                            org.zalbevex.mapper.plugin.command.Player.nameMap.put(uuid, name);
                            PlayerUtil.updateName(uuid, name);
                        },
                        (payload, context) -> {

                        }
                )
        );
    }
}
