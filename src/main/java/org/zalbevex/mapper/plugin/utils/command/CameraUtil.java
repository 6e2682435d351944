/*
 * Keeps the client's scripted camera effects in public static fields: a camera target with
 * per-axis follow flags, roll, zoom, a ray-cast distance, a restriction box, shake, an offset, a
 * fov effect scale and player rotation permissions. Each handler copies its command arguments into
 * one group of fields, and the timed ones stamp System.currentTimeMillis start and end times.
 * setCameraSetUse records the camera's present pose and facing, cameraSetHandle records the target
 * and the player's anchor position, and calculateCameraPos resolves the target against both on
 * every call. reset returns each group to a neutral value through the same handlers.
 */
package org.zalbevex.mapper.plugin.utils.command;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.zalbevex.mapper.plugin.command.argument.enums.ShakeTypeArgumentType;
import org.zalbevex.mapper.plugin.utils.math.EasingFunctions;
import org.zalbevex.mapper.plugin.utils.math.Vec3Pos;

public class CameraUtil {
    /**
     * Read when the class is first initialised, so the client instance must exist by then; the
     * three zoom fov fields below also take their first value from this setting.
     */
    private static final Options options = Minecraft.getInstance().options;
    //cameraSet参数
    public static boolean cameraSetUse = false;  //是否使用cameraSet
    public static String cameraVec3String = "";  //镜头位置
    public static float cameraYaw;  //镜头朝向
    public static float cameraPitch;
    /**
     * The X, Y and Z flags decide per axis whether calculateCameraPos tracks the player's
     * interpolated position or stays at the anchor saved by cameraSetHandle.
     */
    public static boolean cameraEnableMoveX, cameraEnableMoveY, cameraEnableMoveZ, cameraEnableMoveYaw, cameraEnableMovePitch;  //是否启用跟随
    public static long cameraSetStartTime, cameraSetEndTime;  //cameraSet开始和结束时间
    public static EasingFunctions.EaseType cameraSetEasing;  //指定到点缓动方式
    // 相机滚转
    public static float cameraStartRoll = 0f;   // 滚转角度
    /**
     * cameraRollHandle copies cameraCurrentRoll into cameraStartRoll, so a new roll starts from
     * the held current value rather than from the previous end roll.
     */
    public static float cameraCurrentRoll = 0f;
    public static float cameraEndRoll = 0f;
    public static long cameraRollStartTime, cameraRollEndTime;
    public static EasingFunctions.EaseType cameraRollEasing;
    // 相机属性
    public static Vec3 cameraPrevPos = Vec3.ZERO;
    public static float cameraPrevYaw = 0.0f;
    public static float cameraPrevPitch = 0.0f;
    // cameraRayCast参数
    public static boolean cameraRayCastState = false;  //是否启用
    public static float cameraRayCastDistance = 0.0f;  //距离
    // cameraZoom参数
    public static boolean cameraZoomState = false;  //是否启用
    public static double cameraZoomStartFov = options.fov().get();  //初始fov
    public static double cameraZoomCurrentFov = options.fov().get();  //当前fov
    public static double cameraZoomEndFov = options.fov().get();  //结束fov
    public static EasingFunctions.EaseType cameraZoomEasing;  //fov缓动方式
    public static long cameraZoomStartTime = 0L, cameraZoomEndTime = 0L;  //开始结束时间
    // cameraRestrict参数
    public static boolean cameraRestrictState = false;  //是否启用
    public static Vec3 cameraRestrictStart = Vec3.ZERO, cameraRestrictEnd = Vec3.ZERO;  //两点
    // cameraShake参数
    public static float cameraShakeIntensity = 0.0f;  //抖动强度
    public static long cameraShakeStartTime = 0L, cameraShakeEndTime;  //开始时间，结束时间
    public static ShakeTypeArgumentType.Enum cameraShakeType;  //抖动类型
    // cameraOffset参数
    public static Vec3 cameraOffset = Vec3.ZERO;  //相机偏移
    
    // cameraFovEffectScale参数
    public static Float cameraFovEffectScale = null;  // 自定义 fov effect scale，null 表示使用默认值

    /**
     * Anchor recorded by cameraSetHandle: non-following axes use it as their base position, and
     * following axes in absolute mode subtract it to get the player's displacement.
     */
    public static double playerPrevX, playerPrevY, playerPrevZ;  //player参数
    public static boolean playerAllowYawState = true, playerAllowPitchState = true;  //是否允许player偏航和俯仰
    public static float mouseYaw = 0.0f, mousePitch = 0.0f;  //玩家视角重置
    public static float playerCameraYaw;  //玩家视角重置

    public static void setCameraSetUse(boolean use){
        cameraSetUse = use;
        // Stamped on disable as well as on enable, so it always marks the last toggle.
        cameraSetStartTime = System.currentTimeMillis();
        //更新当前位置为cameraSet起点目标
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();  //获取当前相机属性
        cameraPrevPos = camera.getPosition();  //当前位置
        cameraPrevYaw = camera.getYRot();  //当前朝向
        cameraPrevPitch = camera.getXRot();
        mouseYaw = camera.getYRot();
        mousePitch = camera.getXRot();

        // Disabling forces first-person view; enabling leaves the current camera type unchanged.
        if(!use) Minecraft.getInstance().options.setCameraType(CameraType.FIRST_PERSON);
    }

    /**
     * A branch is chosen only when all three parts share the same prefix; a mixed form such as "~1
     * 5 ^2" falls to the absolute branch, where parsing a prefixed part throws
     * NumberFormatException. Every branch adds a fixed 1.6 to Y.
     */
    public static Vec3 calculateCameraPos(Player player, String vec3, float tickDelta){
        String[] vec3String = vec3.split(" ");
        // Doubled spaces also produce more than three parts, so "1  2 3" yields the origin.
        if (vec3String.length != 3) return Vec3.ZERO;
        
        // 提取数值（即使是~或^相对坐标也可以提取）; a bare "~" or a one-digit absolute number
        // leaves nothing after the first character, which is read as 0
        double finalX = vec3String[0].length() > 1 ? Double.parseDouble(vec3String[0].substring(1)) : 0;
        double finalY = vec3String[1].length() > 1 ? Double.parseDouble(vec3String[1].substring(1)) : 0;
        double finalZ = vec3String[2].length() > 1 ? Double.parseDouble(vec3String[2].substring(1)) : 0;

        // Interpolates between the last tick and the current position: xo 10, x 14 and tickDelta
        // 0.25 give 11.
        double lerpX = Mth.lerp(tickDelta, player.xo, player.getX());
        double lerpY = Mth.lerp(tickDelta, player.yo, player.getY());
        double lerpZ = Mth.lerp(tickDelta, player.zo, player.getZ());

        if (vec3String[0].startsWith("~") && vec3String[1].startsWith("~") && vec3String[2].startsWith("~")){
            // Example: "~0 ~2 ~0" with Y following off and an anchor Y of 64 gives 2 + 64 + 1.6 =
            // 67.6.
            finalX = finalX + (cameraEnableMoveX ? lerpX : playerPrevX);
            finalY = finalY + (cameraEnableMoveY ? lerpY : playerPrevY) + 1.6;
            finalZ = finalZ + (cameraEnableMoveZ ? lerpZ : playerPrevZ);
            return new Vec3(finalX, finalY, finalZ);
        }
        else if(vec3String[0].startsWith("^") && vec3String[1].startsWith("^") && vec3String[2].startsWith("^")){
            //局部坐标：先按鼠标朝向转换为全局偏移，再加上玩家位置
            Vec3 worldOffset = Vec3Pos.toAbsolutePos(new Vec2(mousePitch, mouseYaw), new Vec3(finalX, finalY, finalZ));
            finalX = worldOffset.x + (cameraEnableMoveX ? lerpX : playerPrevX);
            finalY = worldOffset.y + (cameraEnableMoveY ? lerpY : playerPrevY) + 1.6;
            finalZ = worldOffset.z + (cameraEnableMoveZ ? lerpZ : playerPrevZ);
            return new Vec3(finalX, finalY, finalZ);
        }
        else{
            // Parsed again in full because substring(1) above drops the first character, which
            // would turn an absolute "12" into 2.
            finalX = Double.parseDouble(vec3String[0]);
            finalY = Double.parseDouble(vec3String[1]);
            finalZ = Double.parseDouble(vec3String[2]);
            // 绝对坐标：启用跟随时叠加玩家相对起点的位移，否则保持不动
            finalX = finalX + (cameraEnableMoveX ? lerpX - playerPrevX : 0);
            finalY = finalY + (cameraEnableMoveY ? lerpY - playerPrevY : 0) + 1.6;
            finalZ = finalZ + (cameraEnableMoveZ ? lerpZ - playerPrevZ : 0);
            return new Vec3(finalX, finalY, finalZ);
        }
    }

    /**
     * Only stores the target; cameraSetStartTime is not touched here, and endTime is copied as
     * given rather than added to the current time.
     */
    public static void cameraSetHandle(Vec3 playerPos, String vec3String, float yaw, float pitch,
                                       boolean enableMoveX, boolean enableMoveY, boolean enableMoveZ,
                                       boolean enableMoveYaw, boolean enableMovePitch,
                                       long endTime, EasingFunctions.EaseType easing){

        // 记录玩家起点位置（用于相对坐标计算）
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
        cameraSetEndTime = endTime;
        cameraSetEasing = easing;
    }

    public static void cameraRayCastHandle(boolean state, float distance){
        cameraRayCastState = state;
        cameraRayCastDistance = distance;
    }

    public static void cameraZoomHandle(boolean state, float zoom, float duration, EasingFunctions.EaseType easing, float fov){
        cameraZoomState = state;
        cameraZoomEasing = easing;

        //守恒
        if(!state) cameraZoomStartFov = fov;
        // Current restarts at the start fov, which is only changed by a disabling call, so an
        // enabling call begins from the fov given at the last disable and not from the fov an
        // earlier zoom reached.
        cameraZoomCurrentFov = cameraZoomStartFov;
        // Zoom divides the fov: fov 70 with zoom 2 ends at 35, and zoom 1 leaves it unchanged.
        cameraZoomEndFov = fov / zoom;

        long systemTime = System.currentTimeMillis();
        cameraZoomStartTime = systemTime;
        cameraZoomEndTime = (long) (duration * 1000) + systemTime;
    }

    /**
     * Any two corners are reordered per axis: (5, 0, -2) and (1, 3, 4) become min (1, 0, -2) and
     * max (5, 3, 4).
     */
    public static void cameraRestrictHandle(boolean state, Vec3 vec1, Vec3 vec2){
        // 计算正确的边界框
        Vec3 min = new Vec3(Math.min(vec1.x, vec2.x), Math.min(vec1.y, vec2.y), Math.min(vec1.z, vec2.z));
        Vec3 max = new Vec3(Math.max(vec1.x, vec2.x), Math.max(vec1.y, vec2.y), Math.max(vec1.z, vec2.z));
        cameraRestrictState = state;
        cameraRestrictStart = min;
        cameraRestrictEnd = max;
    }

    public static void playerRotationHandle(boolean allowYaw, boolean allowPitch){
        playerAllowYawState = allowYaw;
        playerAllowPitchState = allowPitch;
    }

    public static void cameraShakeHandle(float intensity, float duration, ShakeTypeArgumentType.Enum shakeType){
        long systemTime = System.currentTimeMillis();
        cameraShakeIntensity = intensity;
        cameraShakeStartTime = systemTime;
        cameraShakeEndTime = systemTime + (long) (duration * 1000);
        cameraShakeType = shakeType;
    }

    public static void cameraRollHandle(float roll, float duration, EasingFunctions.EaseType easing){
        // Roll 0 with duration -1 is the signal that reset() sends; it zeroes the three roll
        // values and leaves the times and easing as they were. Roll 0 with any other duration
        // takes the timed branch with target 0.
        if(roll == 0 && duration == -1){  //roll重置指令
            cameraStartRoll = 0f;
            cameraCurrentRoll = 0f;
            cameraEndRoll = 0f;
        } else {
            long systemTime = System.currentTimeMillis();
            cameraStartRoll = cameraCurrentRoll;
            cameraEndRoll = roll;
            cameraRollStartTime = systemTime;
            cameraRollEndTime = systemTime + (long) (duration * 1000);
            cameraRollEasing = easing;
        }
    }

    public static void cameraOffsetHandle(Vec3 offset){
        cameraOffset = offset;
    }
    
    public static void cameraFovEffectHandle(Float fovEffectScale){
        // Negative values become null, the marker for the default scale; the argument must not be
        // null, since the comparison unboxes it.
        cameraFovEffectScale = fovEffectScale < 0 ? null : fovEffectScale;
    }

    public static void cameraNormalize(LocalPlayer player){
        // Wraps yaw into [-180, 180): 370 becomes 10 and 190 becomes -170.
        player.setYRot(Mth.wrapDegrees(player.getYRot()));
    }

    public static void reset(Minecraft client){
        setCameraSetUse(false);
        // Each call passes its effect's neutral value: zoom 1 so the end fov equals the current
        // setting, a disabled box at the origin, zero shake, roll (0, -1) for the reset branch,
        // and -1 to clear the fov scale.
        cameraZoomHandle(false, 1.0F, 0, null, client.options.fov().get());
        cameraRestrictHandle(false, Vec3.ZERO, Vec3.ZERO);
        cameraRayCastHandle(false, 0.0F);
        playerRotationHandle(true, true);
        cameraShakeHandle(0, 0, ShakeTypeArgumentType.Enum.POSITIONAL);
        cameraRollHandle(0, -1, EasingFunctions.EaseType.LINEAR);
        cameraOffsetHandle(Vec3.ZERO);
        cameraFovEffectHandle(-1.0f);
    }
}
