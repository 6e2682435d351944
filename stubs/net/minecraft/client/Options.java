// Stand-in for Minecraft's Options: the key mappings the mod names, the FOV and the perspective.
package net.minecraft.client;

import java.util.stream.IntStream;

/**
 * Only a subset of the key mappings is kept, and nothing is read from or saved to an options file,
 * unlike Minecraft's Options, which loads and saves its settings file.
 */
public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward");
    public final KeyMapping keyLeft = new KeyMapping("key.left");
    public final KeyMapping keyDown = new KeyMapping("key.back");
    public final KeyMapping keyRight = new KeyMapping("key.right");
    public final KeyMapping keyJump = new KeyMapping("key.jump");
    public final KeyMapping keyShift = new KeyMapping("key.sneak");
    public final KeyMapping keySprint = new KeyMapping("key.sprint");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory");
    public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand");
    public final KeyMapping keyDrop = new KeyMapping("key.drop");
    public final KeyMapping keyUse = new KeyMapping("key.use");
    public final KeyMapping keyAttack = new KeyMapping("key.attack");
    public final KeyMapping keyPickItem = new KeyMapping("key.pickItem");
    public final KeyMapping keyChat = new KeyMapping("key.chat");
    public final KeyMapping keyPlayerList = new KeyMapping("key.playerlist");
    public final KeyMapping keySocialInteractions = new KeyMapping("key.socialInteractions");
    public final KeyMapping keyTogglePerspective = new KeyMapping("key.togglePerspective");
    public final KeyMapping keySmoothCamera = new KeyMapping("key.smoothCamera");
    public final KeyMapping keyAdvancements = new KeyMapping("key.advancements");
    public final KeyMapping[] keyHotbarSlots = IntStream.rangeClosed(1, 9).mapToObj(i -> new KeyMapping("key.hotbar." + i)).toArray(KeyMapping[]::new);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Integer> fov() {
        return fov;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
