/*
 * Queues JavaScript snippets per file name, or under a shared "<direct>" key, and runs them in an
 * MCEF browser while their deadline has not passed. init must succeed first: it installs a message
 * router backed by MCJSQueryHandler and an "mc" scheme handler, then sets loaded; if MCEF is not
 * ready it only shows a warning toast. The CefBrowserPacketHandler overloads enqueue through
 * addAwaitingJsString into the shared static map. executeAwaitingJavaScript later drains the queue
 * for one file name, then the direct queue.
 */
package org.zalbevex.mapper.plugin;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.Items;

import org.cef.CefApp;
import org.cef.browser.CefMessageRouter;
import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.screen.MCJSQueryHandler;
import org.zalbevex.mapper.plugin.screen.MCSchemeHandlerFactory;

public class CefHandler {
    /**
     * Set true only by init when MCEF is ready; until then executeAwaitingJavaScript logs an error
     * and leaves queues untouched.
     */
    private static boolean loaded = false;
    /**
     * Kept so updateCefMessageRouter can detach the previous router before adding a new one,
     * leaving a single router on the client handle.
     */
    private static CefMessageRouter messageRouter = null;

    // Pending JavaScript per file name, with the time (ms) after which it is discarded
    public static final HashMap<String, Tuple<LinkedList<String>, Long>> awaitingJsStrings = new HashMap<>();

    public static void init(@NotNull Minecraft minecraft) {
        boolean mcefInitialized = getMCEFInitState();
        if (mcefInitialized) {
            updateCefMessageRouter();
            // Pages load mc://<namespace>:<path> resources through the game's resource manager
            CefApp.getInstance().registerSchemeHandlerFactory("mc", "", new MCSchemeHandlerFactory());
            MapperPlugin.LOGGER.info("Initialized MCEF.");
            loaded = true;
        } else {
            MapperPlugin.LOGGER.warn("MCEF is not initialized.");
            ModToast.create(minecraft.getToasts(),
                    Component.translatable("client.mapperplugin.title.warnings", "MapperPlugin").withStyle(ChatFormatting.YELLOW),
                    Component.translatable("client.mcef.warnings"),
                    Items.AXOLOTL_BUCKET,
                    10000);
        }
    }

    public static boolean getMCEFInitState() {
        return MCEF.isInitialized();
    }

    public static void updateCefMessageRouter() {
        // Remove old CefMessageRouter
        if (messageRouter != null) {
            MCEF.getClient().getHandle().removeMessageRouter(messageRouter);
        }
        // Create a new CefMessageRouter
        messageRouter = CefMessageRouter.create(new MCJSQueryHandler());
        // Inject CefMessageRouter to the client
        MCEF.getClient().getHandle().addMessageRouter(messageRouter);
        MapperPlugin.LOGGER.info("CefMessageRouter has been reconfigured.");
    }

    // The configured timeout is in tenths of a second
    private static void addAwaitingJsString(@NotNull String fileName, String jsString) {
        // Example: a setting of 30 gives now + 3000 ms; the allowed range 5–100 gives 0.5 to 10
        // seconds.
        long deadline = System.currentTimeMillis() + (Config.executeBrowserJavaScriptTimeout.get() * 100L);
        // An existing queue is reused, but every add replaces its deadline, so earlier snippets
        // for the same key live until the newest snippet's deadline.
        Tuple<LinkedList<String>, Long> tuple = awaitingJsStrings.getOrDefault(fileName, new Tuple<>(new LinkedList<>(), deadline));
        Tuple<LinkedList<String>, Long> newTuple = new Tuple<>(tuple.getA(), deadline);
        newTuple.getA().add(jsString);
        awaitingJsStrings.put(fileName, newTuple);
    }

    public static void resetAwaitingJsStrings() {
        awaitingJsStrings.clear();
    }

    public static void executeAwaitingJavaScript(MCEFBrowser browser, @NotNull String fileName) {
        // Checked before loaded, so an empty map never logs the error below.
        if (awaitingJsStrings.isEmpty()) return;
        if (!loaded) {
            MapperPlugin.LOGGER.error("Failed to execute JS in browser.");
            return;
        }
        // Any exception is only logged; if it happens before the removal in executeJavaScript,
        // that key's queue stays in the map.
        try {
            if (awaitingJsStrings.containsKey(fileName)) {
                executeJavaScript(browser, fileName);
            }
            // The direct queue runs after the named one, whatever file name is passed in.
            if (awaitingJsStrings.containsKey("<direct>")) {
                executeJavaScript(browser, "<direct>");
            }
        } catch (Exception e) {
            MapperPlugin.LOGGER.warn("Failed to execute JavaScript.");
        }
    }

    private static void executeJavaScript(MCEFBrowser browser, String fileName) {
        long systemTime = System.currentTimeMillis();
        Tuple<LinkedList<String>, Long> tuple = awaitingJsStrings.get(fileName);
        // Expired queues are skipped without running anything. Example: deadline 5000, now 5001,
        // so nothing runs and the entry is still removed below.
        if (tuple.getB() >= systemTime) {
            LinkedList<String> jsStrings = tuple.getA();
            Iterator<String> iterator = jsStrings.iterator();
            while (iterator.hasNext()) {
                String jsString = iterator.next();
                browser.executeJavaScript(jsString, browser.getURL(), 0);
                iterator.remove();
            }
        }
        // Removed whether the queue ran or expired, so each queued batch is used at most once.
        awaitingJsStrings.remove(fileName);
    }

    public static void CefBrowserPacketHandler(@NotNull String fileName, String jsString, boolean direct) {
        // Direct snippets ignore fileName and run on the next executeAwaitingJavaScript call for
        // any file.
        fileName = direct ? "<direct>" : fileName;
        addAwaitingJsString(fileName, jsString);
    }

    public static void CefBrowserPacketHandler(@NotNull String fileName, String jsFunctionName, boolean direct, @NotNull CompoundTag storage) {
        fileName = direct ? "<direct>" : fileName;
        // The tag goes as JSON, numbers without their type suffix, as the single argument of the
        // named JS function.
        addAwaitingJsString(fileName, jsFunctionName + "(" + NbtOps.INSTANCE.convertTo(JsonOps.INSTANCE, storage) + ")");
    }
}
