/*
 * Answers JavaScript queries from an embedded CEF browser page that arrive through the message
 * router. The request string is checked against three forms. A "command:" prefix sends the rest as
 * a command from the local player. "closeGUI" closes the current screen. "playerList" replies with
 * the online players' UUIDs as text. A handled query gets a success reply and returns true;
 * anything else returns false, leaving the query to other router handlers.
 */
package org.zalbevex.mapper.plugin.screen;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.callback.CefQueryCallback;
import org.cef.handler.CefMessageRouterHandler;
import org.zalbevex.mapper.plugin.network.client.GUI;

public class MCJSQueryHandler implements CefMessageRouterHandler {
    private final Minecraft minecraft = Minecraft.getInstance();

    @Override
    public boolean onQuery(CefBrowser cefBrowser, CefFrame cefFrame, long queryId, String request, boolean persistent, CefQueryCallback cefQueryCallback) {
        if (request.startsWith("command:")) {
            String command = request.substring("command:".length());
            // With no player in the world, a command request matches none of the later checks and
            // ends by returning false.
            if (minecraft.player != null) {
                minecraft.player.connection.sendCommand(command);
                cefQueryCallback.success("");
                return true;
            }
        }
        if (request.equals("closeGUI")) {
            Screen screen = minecraft.screen;
            if (screen != null) {
                GUI.BROWSER_FORCE = false;
                screen.onClose();
            }
            // The reply is sent even when no screen is open, so the page's query still completes.
            cefQueryCallback.success("");
            return true;
        }
        if (request.equals("playerList")) {
            if (minecraft.getConnection() != null) {
                Set<UUID> uuids = minecraft.getConnection().getOnlinePlayers().stream()
                        .map(player -> player.getProfile().getId())
                        .collect(Collectors.toSet());
                // Set.toString gives a bracketed, comma-separated list with unquoted UUIDs, such
                // as [a-uuid, b-uuid], not JSON strings; its order is not fixed.
                cefQueryCallback.success(uuids.toString());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onQueryCanceled(CefBrowser cefBrowser, CefFrame cefFrame, long queryId) {
    }

    @Override
    public void setNativeRef(String identifier, long nativeRef) {

    }

    @Override
    public long getNativeRef(String identifier) {
        return 0;
    }
}
