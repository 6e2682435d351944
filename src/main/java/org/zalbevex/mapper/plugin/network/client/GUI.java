/*
 * Registers the client handlers that drive an in-game browser screen backed by the mcef mod. The
 * GUIPayload handler stores the target URL and draw settings in public static fields. It then
 * opens a BrowserScreen, asks an open one to update, or closes the current screen when the URL is
 * the text "null". The two CefBrowserPacketPayload handlers pass either script text or a function
 * name with an NBT compound to CefHandler, but only when mcef is loaded. Every server-side handler
 * is empty.
 */
package org.zalbevex.mapper.plugin.network.client;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.zalbevex.mapper.plugin.CefHandler;
import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.payload.s2c.CefBrowserPacketPayload;
import org.zalbevex.mapper.plugin.payload.s2c.GUIPayload;
import org.zalbevex.mapper.plugin.screen.BrowserScreen;

@EventBusSubscriber(modid = "mapperplugin", bus = EventBusSubscriber.Bus.MOD)
public class GUI {
    /**
     * Static browser settings shared across payloads and overwritten by each GUIPayload whose URL
     * is not "null". They start as no URL, offsets held as strings such as "0px", force off and
     * blur on.
     */
    public static String URL;
    public static String BROWSER_DRAW_OFFSET_X = "0px";
    public static String BROWSER_DRAW_OFFSET_Y = "0px";
    public static Boolean BROWSER_FORCE = false;
    public static Boolean BROWSER_BLUR = true;

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("mapperplugin");
        registrar.playBidirectional(
                GUIPayload.TYPE,
                GUIPayload.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> {
                            Minecraft minecraft = Minecraft.getInstance();
                            String url = payload.url();
                            // The screen is read now, before any scheduled task runs, so the close
                            // below acts on the screen that was open when the payload arrived.
                            Screen currentScreen = minecraft.screen;
                            // The literal text "null", not a Java null, asks to close whatever
                            // screen is open, browser or not. The close runs on the client thread
                            // through minecraft.execute, and the static fields stay unchanged.
                            if (Objects.equals(url, "null")) {
                                minecraft.execute(() -> {
                                    if (currentScreen != null) {
                                        currentScreen.onClose();
                                    }
                                });
                                return;
                            }
                            if (url.startsWith("mc://")) {
                                url = "file://" + url.replace("mc://", MapperPlugin.GAME_DIR.toString().replaceAll("\\\\", "/") + "/");
                            }
                            // The fields are written before the mcef check, so they change even
                            // when no browser can be shown.
                            URL = url;
                            BROWSER_DRAW_OFFSET_X = payload.offsetX();
                            BROWSER_DRAW_OFFSET_Y = payload.offsetY();
                            BROWSER_FORCE = payload.force();
                            BROWSER_BLUR = payload.blur();
                            if (MapperPlugin.isModLoaded("mcef")) {
                                if (CefHandler.getMCEFInitState()) {
                                    // A new browser opens only when no screen is open. An open
                                    // BrowserScreen is told to update instead of being replaced,
                                    // and with any other screen open only the static fields
                                    // change.
                                    if (currentScreen == null) {
                                        minecraft.execute(() -> minecraft.setScreen(new BrowserScreen(Component.literal("MC_EF Browser"))));
                                        return;
                                    }
                                    if (currentScreen instanceof BrowserScreen browserScreen) {
                                        browserScreen.updateBrowserUrl();
                                    }


                                } else {
                                    // requireNonNull throws if there is no local player, so this
                                    // message assumes the player is in a world.
                                    Objects.requireNonNull(minecraft.player).sendSystemMessage(Component.literal("MCEF 尚未初始化！").withColor(0xFFDF5050));
                                }
                            } else {
                                Objects.requireNonNull(minecraft.player).sendSystemMessage(Component
                                        .translatable("client.mcef.error")
                                        .withColor(0xFFDF5050));
                            }
                        },
                        (payload, ctx)->{}
                )
        );
        registrar.playBidirectional(
                CefBrowserPacketPayload.SendJsString.TYPE,
                CefBrowserPacketPayload.SendJsString.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> {
                            String fileName = payload.fileName();
                            String jsString = payload.jsString();
                            boolean direct = payload.direct();
                            // Without mcef, this payload is dropped with no message, unlike
                            // GUIPayload, which tells the player.
                            if (MapperPlugin.isModLoaded("mcef")) {
                                CefHandler.CefBrowserPacketHandler(fileName, jsString, direct);
                            }
                        },
                        (payload,ctx)->{}
                )
        );
        registrar.playBidirectional(
                CefBrowserPacketPayload.RunFunctionWithParameters.TYPE,
                CefBrowserPacketPayload.RunFunctionWithParameters.CODEC,
                new DirectionalPayloadHandler<>(
                        (payload, ctx) -> {
                            String fileName = payload.fileName();
                            String jsFunctionName = payload.jsFunctionName();
                            boolean direct = payload.direct();
                            CompoundTag storage = payload.storage();
                            // Works like the script handler above, but names a function and
                            // carries its parameters as an NBT compound.
                            if (MapperPlugin.isModLoaded("mcef")) {
                                CefHandler.CefBrowserPacketHandler(fileName, jsFunctionName, direct, storage);
                            }
                        },
                        (payload,ctx)->{}
                )
        );




    }
}
