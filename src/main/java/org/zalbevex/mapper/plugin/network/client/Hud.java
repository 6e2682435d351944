/*
 * Registers the client handlers that keep the HUD and a client-side private scoreboard in step
 * with the server. Four HUDPayload variants map directly onto HudUtil: a full HUD list to update,
 * NBT data for one HUD by resource location, adding one, and clearing one or all.
 * PrivateScorePayload goes to the ScoreboardManager instance, which either resets or sets one
 * score. No handler here keeps state, and the server-side handlers are empty.
 */
package org.zalbevex.mapper.plugin.network.client;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.hud.ScoreboardManager;
import org.zalbevex.mapper.plugin.payload.s2c.HUDPayload;
import org.zalbevex.mapper.plugin.payload.s2c.PrivateScorePayload;
import org.zalbevex.mapper.plugin.utils.command.HudUtil;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class Hud {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                HUDPayload.Data.TYPE,
                HUDPayload.Data.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> HudUtil.update(payload.huds()),
                        (payload,ctx)->{}
                )
        );
        registrar.playBidirectional(
                HUDPayload.Send.TYPE,
                HUDPayload.Send.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> HudUtil.dataHandler(payload.resourceLocation(), payload.nbt()),
                        (payload,ctx)->{}
                )
        );
        registrar.playBidirectional(
                HUDPayload.Add.TYPE,
                HUDPayload.Add.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> HudUtil.add(payload.resourceLocation()),
                        (payload,ctx)->{}
                )
        );
        // The all flag is passed along with the resource location, and HudUtil.clear decides how
        // the two combine.
        registrar.playBidirectional(
                HUDPayload.Clear.TYPE,
                HUDPayload.Clear.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> HudUtil.clear(payload.resourceLocation(), payload.all()),
                        (payload,ctx)->{}
                )
        );


        registrar.playBidirectional(
                PrivateScorePayload.TYPE,
                PrivateScorePayload.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> {
                            String objectiveName = payload.objectiveName();
                            int score = payload.score();
                            boolean reset = payload.reset();
                            ScoreboardManager scoreboardManager = ScoreboardManager.getInstance();
                            // A reset payload ignores objectiveName and score entirely. Otherwise
                            // setScore is called with both, for example objective "kills" with
                            // score 3.
                            if (reset) {
                                scoreboardManager.reset();
                            } else {
                                scoreboardManager.setScore(objectiveName, score);
                            }
                        },
                        (payload,ctx)->{}
                )
        );




    }
}
