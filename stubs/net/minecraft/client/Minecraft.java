// Stand-in for Minecraft's Minecraft client: the client's state, plain; the host ticks it.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    static Minecraft instance;
    public final Gui gui = new Gui();
    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    public final MouseHandler mouseHandler;
    public final GameRenderer gameRenderer;
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final Window window = new Window();
    public final Font font = new Font();
    private final SkinManager skinManager = new SkinManager();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final ToastComponent toasts = new ToastComponent(this);
    public Screen screen;
    public Overlay overlay;
    public Entity crosshairPickEntity;
    public HitResult hitResult;
    public int rightClickDelay;

    private final ResourceManager resourceManager;

    public Minecraft(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
        instance = this;
        mouseHandler = new MouseHandler(this);
        gameRenderer = new GameRenderer(this);
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public Window getWindow() {
        return window;
    }

    public ToastComponent getToasts() {
        return toasts;
    }

    /**
     * Everything runs on one thread here, so the task runs at once.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public void setScreen(Screen screen) {
        // The old screen is not told it was removed, and a null screen stays null; Minecraft calls
        // removed() on the old one and, for null, puts up the title screen when there is no level
        // or the death screen when the player is dead.
        this.screen = screen;
        if (screen != null) screen.init(this);
        if (screen == null) mouseHandler.grabMouse();
        else mouseHandler.releaseMouse();
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    /**
     * A client tick: the open screen, the keys (in game), then the player.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (rightClickDelay > 0) rightClickDelay--;
        gameRenderer.tick();
        if (screen != null) screen.tick();
        // In handleKeybinds, attack only swings the arm and use only sets the delay; Minecraft's
        // handlers also hit entities or blocks and use the held item.
        if (overlay == null && screen == null && player != null) handleKeybinds();
        if (player != null) player.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * Acts on the clicked keys: perspective, hotbar slots, drop, attack (a swing) and use.
     */
    private void handleKeybinds() {
        while (options.keyTogglePerspective.consumeClick()) options.setCameraType(options.getCameraType().cycle());
        for (int i = 0; i < 9; i++) {
            while (options.keyHotbarSlots[i].consumeClick()) player.getInventory().selected = i;
        }
        while (options.keyDrop.consumeClick()) player.drop(false);
        while (options.keyAttack.consumeClick()) player.swing(InteractionHand.MAIN_HAND);
        while (options.keyUse.consumeClick()) rightClickDelay = 4;
    }
}
