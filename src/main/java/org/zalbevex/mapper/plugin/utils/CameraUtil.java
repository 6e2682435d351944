/*
 * Keeps all client camera-control state in static fields shared by every caller, and derives the
 * camera position and the player's movement yaw from that state. The handler methods only store
 * their arguments, and most of them turn durations in seconds into end timestamps in milliseconds
 * from System.currentTimeMillis. calculateCameraPos reads the coordinate string, movement flags
 * and reference position stored by cameraSetHandle, along with the mouse rotation seeded by
 * setCameraSetUse. Zoom and roll keep start, current and end values, so a new transition can begin
 * from where the last one stood.
 */
package org.zalbevex.mapper.plugin.utils;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.zalbevex.mapper.plugin.argument.type.enums.ShakeTypeArgumentType;
import org.zalbevex.mapper.plugin.utils.math.EasingFunctions;
import org.zalbevex.mapper.plugin.utils.math.Vec3Pos;

public class CameraUtil {
    /**
     * Captured once when the class loads, so Minecraft.getInstance() must already hold its options
     * by then; the FOV fields below are also read at that moment.
     */
    private static final Options options = Minecraft.getInstance().options;
    // camera set handle
    public static boolean cameraSetUse = false;
    /**
     * Three space-separated tokens, each ~n, ^n or a plain number, parsed again on every
     * calculateCameraPos call; an empty string yields Vec3.ZERO there.
     */
    public static String cameraVec3String = "";
    public static float cameraYaw;
    public static float cameraPitch;
    public static boolean cameraEnableMoveX;
    public static boolean cameraEnableMoveY;
    public static boolean cameraEnableMoveZ;
    public static boolean cameraEnableMoveYaw;
    public static boolean cameraEnableMovePitch;
    public static long cameraSetStartTime;
    public static long cameraSetEndTime;
    public static EasingFunctions.EaseType cameraSetEasing;
    public static float cameraStartRoll = 0;
    public static float cameraCurrentRoll = 0;
    public static float cameraEndRoll = 0;
    public static long cameraRollStartTime;
    public static long cameraRollEndTime;
    public static EasingFunctions.EaseType cameraRollEasing;
    /**
     * Camera position and rotation captured by setCameraSetUse whenever the camera set is switched
     * on or off.
     */
    public static Vec3 cameraPrevPos = Vec3.ZERO;
    public static float cameraPrevYaw = 0;
    public static float cameraPrevPitch = 0;
    // ray cast
    public static boolean cameraRayCastState = false;
    public static float cameraRayCastDistance = 0;
    // zoom
    public static boolean cameraZoomState = false;
    public static double cameraZoomStartFov = options.fov().get();
    public static double cameraZoomCurrentFov = options.fov().get();
    public static double cameraZoomEndFov = options.fov().get();
    public static EasingFunctions.EaseType cameraZoomEasing;
    public static long cameraZoomStartTime = 0L;
    public static long cameraZoomEndTime = 0L;
    // restrict
    public static boolean cameraRestrictState = false;
    public static Vec3 cameraRestrictStart = Vec3.ZERO;
    public static Vec3 cameraRestrictEnd = Vec3.ZERO;
    // player
    public static double playerPrevX, playerPrevY, playerPrevZ;
    public static boolean playerAllowYawState = true;
    public static boolean playerAllowPitchState = true;
    /**
     * Seeded from the camera rotation in setCameraSetUse; used to rotate ^ offsets and as the base
     * yaw when yaw movement is enabled.
     */
    public static float mouseYaw = 0;
    public static float mousePitch = 0;
    /**
     * Output of calculatedPlayerYaw: the base yaw plus the key direction offset, with the sum
     * itself not wrapped to 0..360.
     */
    public static float playerCameraYaw;
    // shake
    public static float cameraShakeIntensity = 0f;
    public static long cameraShakeStartTime = 0L;
    public static long cameraShakeEndTime;
    public static ShakeTypeArgumentType.Enum cameraShakeType;

    /**
     * Records the start time and snapshots the main camera both when enabling and when disabling;
     * turning it off also forces the first-person view.
     */
    public static void setCameraSetUse(boolean use) {
        cameraSetUse = use;
        cameraSetStartTime = System.currentTimeMillis();
        final Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        cameraPrevPos = camera.getPosition();
        cameraPrevYaw = camera.getYRot();
        cameraPrevPitch = camera.getXRot();
        mouseYaw = camera.getYRot();
        mousePitch = camera.getXRot();
        if (!use) {
            Minecraft.getInstance().options.setCameraType(CameraType.FIRST_PERSON);
        }
    }

    // ~1 ~2 ~3 ^1 ^2 ^3 计算
    public static Vec3 calculateCameraPos(Player player, String vec3, float tickDelta) throws CommandSyntaxException {
        // Any token count other than three returns Vec3.ZERO instead of throwing.
        String[] vec3String = vec3.split(" ");
        if (vec3String.length != 3) {
            return Vec3.ZERO;
        }
        // Drops the leading "~" or "^" prefix. For a bare "~" or a one-digit absolute number the
        // remainder is empty and is read as 0.
        double finalX = vec3String[0].length() > 1 ? Double.parseDouble(vec3String[0].substring(1)) : 0;
        double finalY = vec3String[1].length() > 1 ? Double.parseDouble(vec3String[1].substring(1)) : 0;
        double finalZ = vec3String[2].length() > 1 ? Double.parseDouble(vec3String[2].substring(1)) : 0;
        double lerpX = Mth.lerp(tickDelta, player.xo, player.getX());
        double lerpY = Mth.lerp(tickDelta, player.yo, player.getY());
        double lerpZ = Mth.lerp(tickDelta, player.zo, player.getZ());
        // All three tokens must share the ~ prefix; each offset is added to the interpolated
        // player position when that axis may move, else to the stored one, and Y gains 1.6. With
        // movement off, a stored position (10, 64, 5) and "~1 ~2 ~3" give (11, 67.6, 8).
        if (vec3String[0].startsWith("~") && vec3String[1].startsWith("~") && vec3String[2].startsWith("~")) {
            finalX += cameraEnableMoveX ? lerpX : playerPrevX;
            finalY += (cameraEnableMoveY ? lerpY : playerPrevY) + 1.6;
            finalZ += cameraEnableMoveZ ? lerpZ : playerPrevZ;
            return new Vec3(finalX, finalY, finalZ);
        } else if (vec3String[0].startsWith("^") && vec3String[1].startsWith("^") && vec3String[2].startsWith("^")) {
            // Local ^ offsets become a world offset through the current mouse yaw and pitch, then
            // get the same anchoring as the ~ case.
            final Vec3 worldOffset = Vec3Pos.applyRotationToLocalPos(mouseYaw, mousePitch, finalX, finalY, finalZ);
            finalX = worldOffset.x + (cameraEnableMoveX ? lerpX : playerPrevX);
            finalY = worldOffset.y + (cameraEnableMoveY ? lerpY : playerPrevY) + 1.6;
            finalZ = worldOffset.z + (cameraEnableMoveZ ? lerpZ : playerPrevZ);
            return new Vec3(finalX, finalY, finalZ);
        } else {
            // Plain coordinates are parsed again in full, because the prefix drop above cut their
            // first character, so "12" had become 2. A moving axis adds only how far the player
            // has gone since cameraSetHandle, so the camera follows that movement.
            finalX = Double.parseDouble(vec3String[0]);
            finalY = Double.parseDouble(vec3String[1]);
            finalZ = Double.parseDouble(vec3String[2]);
            finalX += cameraEnableMoveX ? lerpX - playerPrevX : 0;
            finalY += (cameraEnableMoveY ? lerpY - playerPrevY : 0) + 1.6;
            finalZ += cameraEnableMoveZ ? lerpZ - playerPrevZ : 0;
            return new Vec3(finalX, finalY, finalZ);
        }
    }

    public static void calculatedPlayerYaw() {
        // The base yaw follows the mouse when yaw movement is enabled, else the fixed yaw from
        // cameraSetHandle; this local shadows the field of the same name.
        float cameraYaw = cameraEnableMoveYaw ? mouseYaw : CameraUtil.cameraYaw;
        float FORWARD = 0.0f;
        float RIGHT = 90.0f;
        float BACK = 180.0f;
        float LEFT = -90.0f;
        float directionOffset = 0.0f;
        boolean forwardPressed = options.keyUp.isDown();
        boolean backPressed = options.keyDown.isDown();
        boolean leftPressed = options.keyLeft.isDown();
        boolean rightPressed = options.keyRight.isDown();
        // Diagonals are checked first, so forward, back and right held together give 45; forward
        // with back and no side key gives 0, because forward is tested before back.
        if (forwardPressed && rightPressed) {
            directionOffset = (FORWARD + RIGHT) / 2;
        } else if (forwardPressed && leftPressed) {
            directionOffset = (FORWARD + LEFT) / 2;
        } else if (backPressed && rightPressed) {
            directionOffset = (BACK + RIGHT) / 2;
        } else if (backPressed && leftPressed) {
            directionOffset = 225.0f;
        } else if (forwardPressed) {
            directionOffset = FORWARD;
        } else if (backPressed) {
            directionOffset = BACK;
        } else if (leftPressed) {
            directionOffset = LEFT;
        } else if (rightPressed) {
            directionOffset = RIGHT;
        }
        // Wraps the offset into 0..360, so forward-left's -45 becomes 315 and a lone left key's
        // -90 becomes 270. With base yaw 30 and back-left held, playerCameraYaw is 30 + 225 = 255.
        directionOffset = ((directionOffset % 360) + 360) % 360;
        playerCameraYaw = cameraYaw + directionOffset;
    }


    /**
     * Stores the player position as the reference point for calculateCameraPos and records the
     * movement flags; the start time is set separately in setCameraSetUse.
     */
    public static void cameraSetHandle(Vec3 playerPos,
                                       String vec3String,
                                       float yaw,
                                       float pitch,
                                       boolean enableMoveX,
                                       boolean enableMoveY,
                                       boolean enableMoveZ,
                                       boolean enableMoveYaw,
                                       boolean enableMovePitch,
                                       long endTime,
                                       EasingFunctions.EaseType easing) {
        playerPrevX = playerPos.x;
        playerPrevY = playerPos.y;
        playerPrevZ = playerPos.z;
        cameraVec3String = vec3String;
        cameraYaw = yaw;
        cameraPitch = pitch;
        cameraEnableMoveX = enableMoveX;
        cameraEnableMoveY = enableMoveY;
        cameraEnableMoveZ = enableMoveZ;
        cameraEnableMoveYaw = enableMoveYaw;
        cameraEnableMovePitch = enableMovePitch;
        // Stored as passed, unlike the zoom, shake and roll handlers, which add a duration to the
        // current time.
        cameraSetEndTime = endTime;
        cameraSetEasing = easing;
    }


    public static void cameraRayCastHandle(boolean state, float distance) {
        cameraRayCastState = state;
        cameraRayCastDistance = distance;
    }

    /**
     * Sets up a FOV transition from cameraZoomStartFov to fov divided by zoom over duration
     * seconds; for example, fov 70 with zoom 2 ends at 35 after duration*1000 ms. When state is
     * false the start is reset to fov; when true the start keeps its earlier value, which on first
     * use is the FOV read at class load.
     */
    public static void cameraZoomHandle(boolean state, float zoom, float duration, EasingFunctions.EaseType easing, float fov) {
        cameraZoomState = state;
        cameraZoomEasing = easing;
        if (!state) {
            cameraZoomStartFov = fov;
        }
        cameraZoomCurrentFov = cameraZoomStartFov;
        cameraZoomEndFov = fov / zoom;
        long systemTime = System.currentTimeMillis();
        cameraZoomStartTime = systemTime;
        cameraZoomEndTime = (long) (duration * 1000) + systemTime;
    }

    public static void cameraRestrictHandle(boolean state, Vec3 vec1, Vec3 vec2) {
        // Sorts each axis so start holds the minimum and end the maximum; corners (5, 0, -2) and
        // (1, 3, 4) give start (1, 0, -2) and end (5, 3, 4).
        Vec3 start = new Vec3(Math.min(vec1.x, vec2.x), Math.min(vec1.y, vec2.y), Math.min(vec1.z, vec2.z));
        Vec3 end = new Vec3(Math.max(vec1.x, vec2.x), Math.max(vec1.y, vec2.y), Math.max(vec1.z, vec2.z));
        cameraRestrictState = state;
        cameraRestrictStart = start;
        cameraRestrictEnd = end;
    }

    public static void playerRotationHandle(boolean allowYaw, boolean allowPitch) {
        playerAllowYawState = allowYaw;
        playerAllowPitchState = allowPitch;
    }

    public static void cameraShakeHandle(float intensity, float duration, ShakeTypeArgumentType.Enum shakeType) {
        long systemTime = System.currentTimeMillis();
        cameraShakeIntensity = intensity;
        cameraShakeStartTime = systemTime;
        // For example, 1.5 seconds becomes start time plus 1500.
        cameraShakeEndTime = systemTime + (long) (duration * 1000);
        cameraShakeType = shakeType;
    }

    public static void cameraRollHandle(float roll, float duration, EasingFunctions.EaseType easing) {
        // Roll 0 with duration -1 acts as a reset: all three roll values go to 0 at once, and the
        // timing and easing fields keep their old values.
        if (roll == 0 && duration == -1.0f) {
            cameraStartRoll = 0;
            cameraCurrentRoll = 0;
            cameraEndRoll = 0;
            return;
        }
        long systemTime = System.currentTimeMillis();
        // Starting from the current roll lets a new roll ease from wherever the previous one had
        // reached; a duration of 2 seconds puts the end 2000 ms after now.
        cameraStartRoll = cameraCurrentRoll;
        cameraEndRoll = roll;
        cameraRollStartTime = systemTime;
        cameraRollEndTime = systemTime + (long) (duration * 1000);
        cameraRollEasing = easing;
    }
}
