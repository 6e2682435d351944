// Stand-in for MCEF's MCEFBrowser: a page's URL, size, renderer, the scripts run in it and the input it got; no rendering.
package com.cinemamod.mcef;

import java.util.ArrayList;
import java.util.List;

import org.cef.browser.CefBrowser;

public class MCEFBrowser extends CefBrowser {
    private String url;
    public int width;
    public int height;
    public final List<String> scripts = new ArrayList<>();
    public final List<String> inputs = new ArrayList<>();
    private final MCEFRenderer renderer = new MCEFRenderer();

    MCEFBrowser(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    public void loadURL(String url) {
        this.url = url;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public MCEFRenderer getRenderer() {
        return renderer;
    }

    /**
     * The script is only recorded in scripts; the real MCEF browser runs it in the loaded page.
     */
    public void executeJavaScript(String code, String url, int line) {
        scripts.add(code);
    }

    /**
     * Recorded as text in inputs instead of being sent to a page.
     */
    public void sendMousePress(int x, int y, int button) {
        inputs.add("mouse press " + button + " at " + x + "," + y);
    }

    public void sendMouseRelease(int x, int y, int button) {
        inputs.add("mouse release " + button + " at " + x + "," + y);
    }

    public void sendMouseWheel(int x, int y, double amount, int modifiers) {
        inputs.add("mouse wheel " + amount + " at " + x + "," + y);
    }

    public void sendMouseMove(int x, int y) {
        inputs.add("mouse move to " + x + "," + y);
    }

    public void sendKeyPress(int keyCode, long scanCode, int modifiers) {
        inputs.add("key press " + keyCode);
    }

    public void sendKeyRelease(int keyCode, long scanCode, int modifiers) {
        inputs.add("key release " + keyCode);
    }

    public void sendKeyTyped(char c, int modifiers) {
        inputs.add("key typed '" + c + "'");
    }

    public void close() {
        MCEF.getClient().browsers.remove(this);
    }
}
