package org.zalbevex.mapper.plugin.utils.command;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.command.argument.enums.MouseButtonArgumentType;
import org.zalbevex.mapper.plugin.payload.s2c.MousePayload;

/**
 * Client side of mp:mouse: the cursor mode and image of the game window, and the mouse buttons
 * bound to a command that the server runs on click.
 */
@EventBusSubscriber(modid = "mapperplugin", value = Dist.CLIENT)
public class MouseUtil {
    /**
     * At most one binding per button. A later bind replaces the earlier one.
     */
    private static final Map<MouseButtonArgumentType.Enum, Binding> BINDINGS = new EnumMap<>(MouseButtonArgumentType.Enum.class);
    /**
     * The cursor iconHandler made, or 0 when none. It is kept so it can be destroyed once replaced
     * or reset.
     */
    private static long cursor;

    /**
     * -1 gives the cursor back to the game (disabled while it holds the mouse), 0 locks it
     * (disabled) and 1 unlocks it (shown and free).
     */
    public static void cursorHandler(int mode) {
        Minecraft minecraft = Minecraft.getInstance();
        int value = switch (mode) {
            case 0 -> GLFW.GLFW_CURSOR_DISABLED;
            case 1 -> GLFW.GLFW_CURSOR_NORMAL;
            // Any mode other than 0 and 1, -1 included, follows whether the game currently holds
            // the mouse.
            default -> minecraft.mouseHandler.isMouseGrabbed() ? GLFW.GLFW_CURSOR_DISABLED : GLFW.GLFW_CURSOR_NORMAL;
        };
        GLFW.glfwSetInputMode(minecraft.getWindow().getWindow(), GLFW.GLFW_CURSOR, value);
    }

    /**
     * Sets the cursor image to the PNG at the resource location, scaled, with its hot spot at the
     * offset (scaled too). A missing or unreadable image leaves the cursor as it is.
     */
    public static void iconHandler(ResourceLocation resourceLocation, int offsetX, int offsetY, float scale) {
        Minecraft minecraft = Minecraft.getInstance();
        Resource resource = minecraft.getResourceManager().getResource(resourceLocation).orElse(null);
        if (resource == null) {
            MapperPlugin.LOGGER.warn("Cursor image not found: {}", resourceLocation);
            return;
        }
        BufferedImage source;
        try (InputStream inputStream = resource.open()) {
            source = ImageIO.read(inputStream);
        } catch (IOException e) {
            source = null;
        }
        if (source == null) {
            MapperPlugin.LOGGER.warn("Cursor image unreadable: {}", resourceLocation);
            return;
        }
        // The scaled size is never below 1x1. A 16x16 image gives 8x8 at scale 0.5 and 1x1 at
        // scale 0.01.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Nearest-neighbour sampling. At twice the size, destination x = 5 reads source x
                // 5 * 16 / 32 = 2, and the integer division keeps every index inside the source.
                int argb = source.getRGB(x * source.getWidth() / width, y * source.getHeight() / height);
                // getRGB gives ARGB, while GLFW takes RGBA bytes, so alpha, the top byte, goes
                // last.
                pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
            }
        }
        // Rewinds the buffer so GLFW reads it from the first pixel.
        pixels.flip();
        // The hot spot is scaled with the image, so it stays on the same spot of the picture.
        long created = GLFW.glfwCreateCursor(GLFWImage.create().set(width, height, pixels), Math.round(offsetX * scale), Math.round(offsetY * scale));
        GLFW.glfwSetCursor(minecraft.getWindow().getWindow(), created);
        // The old cursor is destroyed only after the window has switched to the new one, so the
        // window never holds a destroyed cursor.
        if (cursor != 0L) {
            GLFW.glfwDestroyCursor(cursor);
        }
        cursor = created;
    }

    /**
     * Back to the system's arrow.
     */
    public static void resetCursor() {
        // A cursor of 0 puts the window back on GLFW's default cursor.
        GLFW.glfwSetCursor(Minecraft.getInstance().getWindow().getWindow(), 0L);
        if (cursor != 0L) {
            GLFW.glfwDestroyCursor(cursor);
            cursor = 0L;
        }
    }

    /**
     * Binds the button, replacing its earlier binding; mode is the code of the command's form
     * (see command/Mouse).
     */
    public static void eventHandler(LocalPlayer player, MouseButtonArgumentType.Enum button, int mode, String command) {
        BINDINGS.put(button, new Binding(player, mode, command));
    }

    public static void reset() {
        BINDINGS.clear();
        resetCursor();
        // After a reset, the cursor mode follows the game again.
        cursorHandler(-1);
    }

    /**
     * A press of a bound button in game sends what the crosshair is on: the entity's id (-1 for
     * none) and the hit position, or the centre of the hit block's bottom for the block_pos forms
     * (3 and 15).
     */
    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Only presses made in game with no screen open count. A miss still gives a hit result,
        // and its location is used.
        if (event.getAction() != GLFW.GLFW_PRESS || minecraft.screen != null || minecraft.hitResult == null) {
            return;
        }
        MouseButtonArgumentType.Enum button = switch (event.getButton()) {
            case GLFW.GLFW_MOUSE_BUTTON_1 -> MouseButtonArgumentType.Enum.LEFT_CLICK;
            case GLFW.GLFW_MOUSE_BUTTON_2 -> MouseButtonArgumentType.Enum.RIGHT_CLICK;
            case GLFW.GLFW_MOUSE_BUTTON_3 -> MouseButtonArgumentType.Enum.MIDDLE_CLICK;
            default -> null;
        };
        Binding binding = button == null ? null : BINDINGS.get(button);
        // A binding is honoured only for the LocalPlayer instance it was made with.
        if (binding == null || binding.player() != minecraft.player) {
            return;
        }
        HitResult hitResult = minecraft.hitResult;
        int entityId = hitResult instanceof EntityHitResult entityHitResult ? entityHitResult.getEntity().getId() : -1;
        Vec3 pos = hitResult.getLocation();
        if (binding.mode() == 3 || binding.mode() == 15) {
            // A block hit takes the centre of that block's bottom face. Anything else takes the
            // block holding the hit point.
            pos = hitResult instanceof BlockHitResult blockHitResult ? blockHitResult.getBlockPos().getBottomCenter() : BlockPos.containing(pos).getBottomCenter();
        }
        binding.player().connection.send(new MousePayload.EventFromClient(entityId, pos, binding.mode(), binding.command()));
    }

    private record Binding(LocalPlayer player, int mode, String command) {
    }
}
