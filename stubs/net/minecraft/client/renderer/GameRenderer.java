// Stand-in for Minecraft's GameRenderer: each frame it picks the entity in sight, sets up the camera and works out
// the FOV, then has the GUI record its draw calls; it draws nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.MapRenderer;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final MapRenderer mapRenderer = new MapRenderer();
    private float fov = 1.0F;
    private float oldFov = 1.0F;
    private double projectionFov;

    private static final ShaderInstance positionTexColorShader = new ShaderInstance();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public static ShaderInstance getPositionTexColorShader() {
        return positionTexColorShader;
    }

    public MapRenderer getMapRenderer() {
        return mapRenderer;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    /**
     * The FOV the last frame was drawn with.
     */
    public double getProjectionFov() {
        return projectionFov;
    }

    /**
     * The FOV modifier follows the player's each tick (frames blend the last two).
     */
    public void tick() {
        oldFov = fov;
        // Here the modifier jumps straight to the player's; Minecraft moves it halfway toward the
        // target each tick, so frames ease in.
        fov = minecraft.player instanceof AbstractClientPlayer player ? player.getFieldOfViewModifier() : 1.0F;
    }

    /**
     * The living entity nearest along the view within 3 blocks (and 0.6 aside) becomes the crosshair's entity,
     * and the hit result.
     */
    public void pick(float partialTick) {
        Entity viewer = minecraft.player;
        minecraft.crosshairPickEntity = null;
        if (viewer == null || minecraft.level == null) return;
        Vec3 eye = viewer.getEyePosition(partialTick), look = viewer.getLookAngle();
        double best = 3.0D;
        for (Entity entity : minecraft.level.getEntities()) {
            if (entity == viewer || !(entity instanceof LivingEntity) || !entity.isAlive()) continue;
            Vec3 to = entity.position().add(0.0D, entity.getEyeHeight() / 2.0D, 0.0D).subtract(eye);
            double along = to.dot(look);
            if (along > 0.0D && along <= best && to.subtract(look.scale(along)).length() <= 0.6D) {
                best = along;
                minecraft.crosshairPickEntity = entity;
            }
        }
        // no entity in sight: the ray ends on the flat world's ground (top of y -1) within 4.5 blocks, else in the air
        double toGround = look.y < 0.0D ? -eye.y / look.y : Double.MAX_VALUE;
        Vec3 end = eye.add(look.scale(Math.min(toGround, 4.5D)));
        minecraft.hitResult = minecraft.crosshairPickEntity != null ? new EntityHitResult(minecraft.crosshairPickEntity)
                : new BlockHitResult(end, BlockPos.containing(toGround <= 4.5D ? end.add(0.0D, -0.5D, 0.0D) : end));
    }

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        if (renderLevel && minecraft.level != null && minecraft.player != null) {
            renderLevel(deltaTracker.getGameTimeDeltaPartialTick(true));
            minecraft.levelRenderer.doEntityOutline();
        }
        GuiGraphics guiGraphics = new GuiGraphics(minecraft);
        if (renderLevel && minecraft.level != null) {
            minecraft.gui.render(guiGraphics, deltaTracker);
        }
        if (minecraft.screen != null) {
            minecraft.screen.render(guiGraphics, 0, 0, deltaTracker.getGameTimeDeltaPartialTick(false));
        }
    }

    private void renderLevel(float partialTick) {
        pick(partialTick);
        var cameraType = minecraft.options.getCameraType();
        mainCamera.setup(minecraft.level, minecraft.player, !cameraType.isFirstPerson(), cameraType.isMirrored(), partialTick);
        projectionFov = getFov(mainCamera, partialTick, true);
    }

    private double getFov(Camera camera, float partialTick, boolean useFovSetting) {
        double fov = 70.0D;
        if (useFovSetting) {
            fov = minecraft.options.fov().get();
            fov *= Mth.lerp(partialTick, oldFov, this.fov);
        }
        // Minecraft also narrows the FOV when the camera is in water or lava, and while the player
        // is dying; this stub does not.
        return fov;
    }
}
