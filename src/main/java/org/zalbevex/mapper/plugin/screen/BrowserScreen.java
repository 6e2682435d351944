package org.zalbevex.mapper.plugin.screen;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;

import org.zalbevex.mapper.plugin.CefHandler;
import org.zalbevex.mapper.plugin.network.client.GUI;

/**
 * Shows the page at GUI.URL in an MCEF browser, kept GUI.BROWSER_DRAW_OFFSET_X/Y away from each
 * edge of the screen. While GUI.BROWSER_FORCE is set the player cannot close it with Esc; the page
 * (closeGUI) or the server still can.
 */
public class BrowserScreen extends Screen {
    /**
     * Made once per screen instance and kept across init calls.
     */
    private MCEFBrowser browser;

    public BrowserScreen(Component title) {
        super(title);
    }

    @Override
    protected void init() {
        super.init();
        // init runs again whenever the window is resized. The browser is made only on the first
        // call so the page keeps its state, and only its size follows.
        if (browser == null) {
            browser = MCEF.createBrowser(GUI.URL, true);
        }
        resizeBrowser();
    }

    /**
     * Loads the new GUI.URL in the open browser and applies the new offsets.
     */
    public void updateBrowserUrl() {
        browser.loadURL(GUI.URL);
        resizeBrowser();
    }

    private void resizeBrowser() {
        // The browser works in window pixels, the screen in GUI pixels. At GUI scale 2, an area
        // 200 GUI pixels wide becomes a 400-pixel-wide page.
        double scale = minecraft.getWindow().getGuiScale();
        browser.resize((int) (browserWidth() * scale), (int) (browserHeight() * scale));
    }

    /**
     * "<n>px" is n GUI pixels, "<n>v" is n percent of the screen's size, as WebSizeArgumentType
     * gives them; a bare number (as MPUtil.createGUI may hand on) is a "v" value, as there.
     */
    private static int offset(String size, int screenSize) {
        boolean px = size.endsWith("px");
        // Only the unit is stripped: "12px" gives 12, "25v" gives 25, "25" stays 25. "px" is
        // tested first, since it does not end in "v".
        double value = Double.parseDouble(size.substring(0, size.length() - (px ? 2 : size.endsWith("v") ? 1 : 0)));
        // A "v" value of 10 on a screen 300 wide gives 10 * 300 / 100 = 30.
        return (int) (px ? value : value * screenSize / 100);
    }

    private int offsetX() {
        return offset(GUI.BROWSER_DRAW_OFFSET_X, width);
    }

    private int offsetY() {
        return offset(GUI.BROWSER_DRAW_OFFSET_Y, height);
    }

    private int browserWidth() {
        // An offset over half the screen would give a negative size, so the size is held at 0.
        return Math.max(0, width - 2 * offsetX());
    }

    private int browserHeight() {
        return Math.max(0, height - 2 * offsetY());
    }

    private int browserX(double mouseX) {
        // Mouse positions come in GUI pixels from the screen's corner. The browser wants window
        // pixels from its own corner, so the offset is taken off before scaling.
        return (int) ((mouseX - offsetX()) * minecraft.getWindow().getGuiScale());
    }

    private int browserY(double mouseY) {
        return (int) ((mouseY - offsetY()) * minecraft.getWindow().getGuiScale());
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // With BROWSER_BLUR off, nothing is drawn behind or around the page.
        if (GUI.BROWSER_BLUR) {
            super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // the page's texture on one quad over the area inside the offsets
        float x1 = offsetX(), y1 = offsetY(), x2 = x1 + browserWidth(), y2 = y1 + browserHeight();
        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        RenderSystem.setShaderTexture(0, browser.getRenderer().getTextureID());
        BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
        // v runs from 0 at the top edge y1 to 1 at the bottom edge y2, so the page is drawn
        // upright.
        buffer.addVertex(x1, y2, 0).setUv(0, 1).setColor(255, 255, 255, 255);
        buffer.addVertex(x2, y2, 0).setUv(1, 1).setColor(255, 255, 255, 255);
        buffer.addVertex(x2, y1, 0).setUv(1, 0).setColor(255, 255, 255, 255);
        buffer.addVertex(x1, y1, 0).setUv(0, 0).setColor(255, 255, 255, 255);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
    }

    /**
     * Runs the JavaScript queued for this page's file name (the last part of its URL).
     */
    @Override
    public void tick() {
        String url = browser.getURL();
        // For a URL ending in "/gui/menu.html" the name is "menu.html".
        CefHandler.executeAwaitingJavaScript(browser, url.substring(url.lastIndexOf('/') + 1));
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Even while forced, Esc is still sent to the page by keyPressed. Only the closing is
        // skipped.
        return !GUI.BROWSER_FORCE;
    }

    @Override
    public void onClose() {
        browser.close();
        super.onClose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        browser.sendMousePress(browserX(mouseX), browserY(mouseY), button);
        // Every press is taken by the page. Presses outside its area are sent with coordinates
        // outside the browser's bounds.
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        browser.sendMouseRelease(browserX(mouseX), browserY(mouseY), button);
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        browser.sendMouseWheel(browserX(mouseX), browserY(mouseY), scrollY, 0);
        return true;
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        browser.sendMouseMove(browserX(mouseX), browserY(mouseY));
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        browser.sendKeyPress(keyCode, scanCode, modifiers);
        // The key goes to the page first, then to the screen, so Esc still closes the screen when
        // shouldCloseOnEsc allows.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        browser.sendKeyRelease(keyCode, scanCode, modifiers);
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        browser.sendKeyTyped(codePoint, modifiers);
        return true;
    }
}
