/*
 * Registers the client-side handlers for three input payloads from the server, and each one writes
 * into the static state of InputManager: a permission flag, a cooldown target, or an operate call
 * for the local player. The handlers keep no state of their own. All three are registered on the
 * "mapperplugin" registrar during the mod-bus payload registration event, and each server-side
 * handler is an empty no-op.
 */
package org.zalbevex.mapper.plugin.network.client;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.command.Input;
import org.zalbevex.mapper.plugin.command.argument.enums.InputPermissionArgumentType;
import org.zalbevex.mapper.plugin.manager.InputManager;
import org.zalbevex.mapper.plugin.payload.s2c.InputPayload;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class ClientInput {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        // DirectionalPayloadHandler takes the client handler first and the server handler second,
        // so only the first lambda does any work.
        registrar.playBidirectional(
                InputPayload.Permission.TYPE,
                InputPayload.Permission.CODEC,
                new DirectionalPayloadHandler<>(
                    (payload, ctx) -> {
                        InputPermissionArgumentType.Enum permission = payload.permission();
                        boolean state = payload.state();
                        InputManager.Permissions.setPermission(permission, state);
                    },
                    (payload,ctx)->{}
                )
        );

        registrar.playBidirectional(
                InputPayload.Cooldown.TYPE,
                InputPayload.Cooldown.CODEC,
                new DirectionalPayloadHandler<>(
                    (payload, ctx) -> {
                        byte inputType = payload.inputType();
                        int cooldown = payload.cooldown();
                        // An inputType of -1 is a separate marker: it calls
                        // setCooldownTargets(-1), and the payload's cooldown value is not read at
                        // all.
                        if (inputType == -1) {
                            InputManager.Cooldowns.setCooldownTargets(-1);
                        } else {
                            // Any other byte is used as an ordinal into Input.CooldownTarget, so
                            // the order of that enum's constants must match what the server
                            // encodes; for example, inputType 0 selects the first constant and 2
                            // selects the third.
                            Input.CooldownTarget cooldownTarget = Input.CooldownTarget.values()[inputType];
                            InputManager.Cooldowns.setCooldownTarget(cooldownTarget, cooldown);
                        }

                    },
                    (payload,ctx)->{}
                )
        );

        // The context player is cast to LocalPlayer, which holds because only the client-side
        // lambda runs this, where the context player is the local one.
        registrar.playBidirectional(
                InputPayload.Operate.TYPE,
                InputPayload.Operate.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> InputManager.Operate.OperateHandler((LocalPlayer) ctx.player(), payload.operate()),
                        (payload,ctx)->{}
                )
        );
    }
}
