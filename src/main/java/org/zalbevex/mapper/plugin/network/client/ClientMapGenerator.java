/*
 * Handles a server request to turn a web image into map colour data on the client and send the
 * result back. The handler checks and probes the URL through convertString2URL, then has MapUtil
 * convert the image to a byte[][] at the requested width, height and mode. It sends each inner
 * array to the server as its own client-to-server payload carrying the same mode. A bad or
 * unreachable URL, or a RuntimeException during conversion, ends the request after a red chat
 * message, and nothing is sent.
 */
package org.zalbevex.mapper.plugin.network.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.imageio.IIOException;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.payload.s2c.MapGeneratorPayload;
import org.zalbevex.mapper.plugin.utils.command.MapUtil;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class ClientMapGenerator {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                MapGeneratorPayload.TYPE,
                MapGeneratorPayload.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> {
                            String urlString = payload.url();
                            int width = payload.width();
                            int height = payload.height();
                            int mode = payload.mode();
                            Player player = ctx.player();
                            // A null return means convertString2URL has already told the player
                            // what went wrong, so the handler just stops.
                            URL url = convertString2URL(player, urlString);
                            if (url == null) return;
                            byte[][] colors;
                            try {
                                colors = MapUtil.getArrayFromImageUrl(url, width, height, mode);
                            } catch (RuntimeException e) {
                                // The page opened but is no image it can read, or it went away before the read
                                player.sendSystemMessage(Component.translatable("commands.mapgenerator.load.error", urlString).withColor(0xCC0000));
                                return;
                            }
                            // 逐块把颜色数据发送到服务端
                            for (byte[] color : colors) {
                                // The server receives one payload per inner array, in array order;
                                // an empty outer array sends nothing.
                                PacketDistributor.sendToServer(new org.zalbevex.mapper.plugin.payload.c2s.MapGeneratorPayload(color, mode));
                            }
                        },
                        (payload, ctx)->{}
                )
        );
    }

    /**
     * Returns the URL only if it parses, uses http or https, and can be opened. Every failure is
     * reported to the player with the same translatable error message and yields null.
     */
    private static URL convertString2URL(Player player, String urlString) {
        try {
            // URI.create throws IllegalArgumentException on bad syntax, and toURL throws
            // IllegalArgumentException for a relative URI or MalformedURLException for an unknown
            // protocol; all of these land in the catch below.
            URL url = URI.create(urlString).toURL();
            // Only images from the web: the pixels go back to the server, so no file of the player's own
            if (!url.getProtocol().equals("http") && !url.getProtocol().equals("https")) {
                throw new MalformedURLException("Not an http or https URL: " + urlString);
            }
            // The stream is opened only to prove the address answers, and try-with-resources
            // closes it straight away before the URL is returned.
            try (InputStream ignored = url.openStream()) {
                return url;
            } catch (IOException e) {
                // The IOException is wrapped as IIOException so that the outer multi-catch, which
                // names IIOException, catches it and reports it like the other failures.
                throw new IIOException("Can't get input stream from URL!", e);
            }
        } catch (MalformedURLException | IllegalArgumentException | IIOException e) {
            player.sendSystemMessage(Component.translatable("commands.mapgenerator.load.error", urlString).withColor(0xCC0000));
            return null;
        }
    }
}
