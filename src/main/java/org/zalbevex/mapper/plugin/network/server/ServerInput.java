/*
 * Keeps, per player UUID, the last reported state of three keys: attack, use and space. Two packet
 * types write to disjoint slots of the same array in playerOptionsData. The mouse packet sets
 * slots 0 and 1, and the space packet sets slot 2. Both client-bound handlers are empty.
 */
package org.zalbevex.mapper.plugin.network.server;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.payload.c2s.KeyboardInputPayload;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class ServerInput {
    //攻击键 使用键 空格
    public static HashMap<UUID, boolean[]> playerOptionsData = new HashMap<>();

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                KeyboardInputPayload.MouseInput.TYPE,
                KeyboardInputPayload.MouseInput.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, handler) -> {
                        },
                        (payload, handler) -> {
                            Player player = handler.player();
                            boolean attack = payload.attackKey();
                            boolean use = payload.useKey();
                            // A missing player starts with three false values. So after only a
                            // mouse packet, the space slot reads false until a space packet
                            // arrives.
                            boolean[] keys = playerOptionsData.getOrDefault(player.getUUID(), new boolean[3]);
                            keys[0] = attack;
                            keys[1] = use;
                            // For an existing entry the array was changed in place. The put only
                            // matters the first time, to store the new array.
                            playerOptionsData.put(player.getUUID(), keys);
                        }
                )
        );
        registrar.playBidirectional(
                KeyboardInputPayload.SpaceInput.TYPE,
                KeyboardInputPayload.SpaceInput.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, handler) -> {
                        },
                        (payload, handler) -> {
                            Player player = handler.player();
                            boolean space = payload.space();
                            // This is the same get-or-create step as for the mouse packet. It
                            // writes only slot 2, so the attack and use flags stored there are
                            // kept.
                            boolean[] keys = playerOptionsData.getOrDefault(player.getUUID(), new boolean[3]);
                            keys[2] = space;
                            playerOptionsData.put(player.getUUID(), keys);
                        }
                )
        );
    }
}
