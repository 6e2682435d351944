/*
 * Server-side static helpers that turn script or command requests into client-bound packets.
 * Almost every method checks its player for null, builds one payload and sends it over that
 * player's connection. The animation, skin and name methods instead send to every online player,
 * naming the subject by UUID. Several methods also read or update shared static state owned by
 * other classes: HUD counts in HudManager, skin and name maps in Player, and target and path maps
 * in Target. Most option methods have a matching reset method that sends fixed default values.
 * Many enum arguments are sent as ordinals, so the order of their constants is part of what the
 * client receives.
 */
package org.zalbevex.mapper.plugin.utils.command;

import dev.latvian.mods.kubejs.typings.Info;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.ScoreHolder;

import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.command.AimAssist;
import org.zalbevex.mapper.plugin.command.Animate;
import org.zalbevex.mapper.plugin.command.Camera;
import org.zalbevex.mapper.plugin.command.ChatClear;
import org.zalbevex.mapper.plugin.command.Hud;
import org.zalbevex.mapper.plugin.command.Input;
import org.zalbevex.mapper.plugin.command.Motion;
import org.zalbevex.mapper.plugin.command.Mouse;
import org.zalbevex.mapper.plugin.command.Perspective;
import org.zalbevex.mapper.plugin.command.Player;
import org.zalbevex.mapper.plugin.command.Shader;
import org.zalbevex.mapper.plugin.command.Target;
import org.zalbevex.mapper.plugin.command.argument.enums.InputOperateArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.InputPermissionArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.MapGeneratorArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.ShakeTypeArgumentType;
import org.zalbevex.mapper.plugin.manager.HudManager;
import org.zalbevex.mapper.plugin.payload.s2c.AimAssistPayload;
import org.zalbevex.mapper.plugin.payload.s2c.AnimatePayload;
import org.zalbevex.mapper.plugin.payload.s2c.CameraPayload;
import org.zalbevex.mapper.plugin.payload.s2c.GUIPayload;
import org.zalbevex.mapper.plugin.payload.s2c.HUDPayload;
import org.zalbevex.mapper.plugin.payload.s2c.HotBarPayload;
import org.zalbevex.mapper.plugin.payload.s2c.InputPayload;
import org.zalbevex.mapper.plugin.payload.s2c.MapGeneratorPayload;
import org.zalbevex.mapper.plugin.payload.s2c.MousePayload;
import org.zalbevex.mapper.plugin.payload.s2c.PerspectivePayload;
import org.zalbevex.mapper.plugin.payload.s2c.PlayerPayload;
import org.zalbevex.mapper.plugin.payload.s2c.PosePayload;
import org.zalbevex.mapper.plugin.payload.s2c.PrivateScorePayload;
import org.zalbevex.mapper.plugin.payload.s2c.ShaderPayload;
import org.zalbevex.mapper.plugin.payload.s2c.SoundPayload;
import org.zalbevex.mapper.plugin.utils.common.CollUtil;
import org.zalbevex.mapper.plugin.utils.math.EasingFunctions;

/**
 * The class holds no fields. Any state that outlives a call is kept in static members of
 * HudManager, Player and Target.
 */
@SuppressWarnings("unused")
public class CommandUtil {

    @Info("""
            开启辅助瞄准功能
            @param player      玩家
            @param yawAngle    指定 Yaw 角度 (5.0~180.0)
            @param pitchAngle  指定 Pitch 角度 (5.0~90.0)
            @param maxDistance 指定最大距离 (1.0~16.0)
            @param targetMode  指定瞄准模式(优先级) angle(角度优先) distance(距离优先)
            @param focusTime   在相机锁定视角时玩家受辅助瞄准标记的时长(默认0L, 0~2000L 毫秒)
            """)
    public static void aimAssist(ServerPlayer player, float yawAngle, float pitchAngle, float maxDistance, AimAssist.TargetMode targetMode, long focusTime) {
        if (player != null) {
            // The mode is sent as its ordinal cast to a byte, so reordering the
            // AimAssist.TargetMode constants changes what the client receives. The angle, distance
            // and time ranges in the description are not checked here and pass through unchanged.
            player.connection.send(new AimAssistPayload(yawAngle, pitchAngle, maxDistance, (byte) targetMode.ordinal(), focusTime));
        }
    }

    @Info("""
            关闭辅助瞄准功能
            @param player 玩家
            """)
    public static void aimAssistReset(ServerPlayer player) {
        if (player != null) {
            // Reset sends zero for every numeric field and -1 as the mode byte, a value that no
            // enum ordinal can take.
            player.connection.send(new AimAssistPayload(0, 0, 0, (byte) -1, 0));
        }
    }

    @Info("""
            播放玩家动画 mp:animate
            @param player           玩家
            @param resourceLocation 动画文件路径
            @param stop             玩家移动是否会打断动画
            """)
    public static void playAnimate(ServerPlayer player, ResourceLocation resourceLocation, boolean stop) {
        if (player != null) {
            MinecraftServer server = player.getServer();
            // Without a server there is no player list to send to, so the call does nothing.
            if (server == null) return;
            // Only animations known to Animate.animationManager are sent. An unknown location
            // returns silently, with no message to the caller.
            if (!Animate.animationManager.getResourceLocations().contains(resourceLocation)) {
                return;
            }
            // The payload goes to every online player, the animated player included, and carries
            // the animated player's UUID. One call therefore reaches every viewer, not only the
            // subject.
            for (ServerPlayer lookPlayer : server.getPlayerList().getPlayers()) {
                lookPlayer.connection.send(new AnimatePayload.Play(player.getUUID(), resourceLocation, stop));
            }
        }
    }

    @Info("""
            停止玩家动画 mp:animate
            @param player 玩家
            """)
    public static void stopAnimate(ServerPlayer player) {
        if (player != null) {
            // Stopping is handed to Animate.stop instead of sending a payload here.
            Animate.stop(player);
        }
    }

    @Info("""
            自定义相机 mp:camera
            @param player          玩家
            @param pos             玩家相机的坐标位置
            @param rotation        玩家相机的朝向 (yaw,pitch)
            @param enableMoveX     是否允许相机进行x轴移动
            @param enableMoveY     是否允许相机进行y轴移动
            @param enableMoveZ     是否允许相机进行z轴移动
            @param enableMoveYaw   是否允许相机进行水平轴(yaw)移动
            @param enableMovePitch 是否允许相机进行垂直轴(pitch)移动
            @param duration        从玩家视角到相机目标位置移动动画时长(秒)
            @param easeType        滑动类型
            """)
    public static void setCamera(ServerPlayer player, Vec3 pos, Vec2 rotation, boolean enableMoveX, boolean enableMoveY, boolean enableMoveZ, boolean enableMoveYaw, boolean enableMovePitch, float duration, EasingFunctions.EaseType easeType) {
        // Returns early on a null player. pos and rotation are used below without a null check.
        if (player == null) return;
        // CameraUsing(true) is sent before the settings, so the client receives the enable packet
        // first on the same connection.
        player.connection.send(new CameraPayload.CameraUsing(true));
        // Vec3.toString gives "(x, y, z)", and removing the parentheses and commas leaves numbers
        // separated by spaces. For example, (1.5, 64.0, -3.0) becomes "1.5 64.0 -3.0". rotation.x
        // is passed in the yaw position and rotation.y in the pitch position.
        player.connection.send(new CameraPayload.CameraSetting(
                pos.toString().replace("(", "").replace(")", "").replace(",", ""),
                rotation.x, rotation.y, enableMoveX, enableMoveY, enableMoveZ, enableMoveYaw, enableMovePitch, duration, easeType));
    }

    @Info("""
            清空玩家的自定义相机 mp:camera
            @param player 玩家
            """)
    public static void resetCamera(ServerPlayer player) {
        if (player != null) {
            // This only sends CameraUsing(false). It does not send any of the zoom, roll, shake,
            // restrict or raycast reset packets.
            player.connection.send(new CameraPayload.CameraUsing(false));
        }
    }

    @Info("""
            清空玩家所有有关camera的设置 mp:camera
            @param player 玩家
            """)
    public static void cameraReset(ServerPlayer player) {
        if (player != null) {
            // Resetting is handed to Camera.reset. This method and resetCamera are different
            // operations despite their similar names.
            Camera.reset(player);
        }
    }

    @Info("""
            设置相机射线距离 mp:camera
            @param player   玩家
            @param distance 相机射线距离
            """)
    public static void rayCastOption(ServerPlayer player, float distance) {
        if (player != null) {
            // Sends the enabled flag true with the distance. rayCastReset sends false with a
            // distance of 0.
            player.connection.send(new CameraPayload.RaycastOptions(true, distance));
        }
    }

    @Info("""
            设置相机射线距离为默认值 mp:camera
            @param player 玩家
            """)
    public static void rayCastReset(ServerPlayer player) {
        if (player != null) {
            player.connection.send(new CameraPayload.RaycastOptions(false, 0));
        }
    }

    @Info("""
            设置相机被约束的活动范围 mp:camera
            @param player 玩家
            @param vec1   第一个坐标
            @param vec2   第二个坐标
            """)
    public static void restrictOption(ServerPlayer player, Vec3 vec1, Vec3 vec2) {
        if (player != null) {
            // The two corners are passed in the order given. No min/max sorting happens here.
            player.connection.send(new CameraPayload.RestrictOptions(true, vec1, vec2));
        }
    }

    @Info("""
            设置相机被约束的活动范围为默认值 mp:camera
            @param player 玩家
            """)
    public static void restrictReset(ServerPlayer player) {
        if (player != null) {
            // Clearing sends the disabled flag with both corners at Vec3.ZERO.
            player.connection.send(new CameraPayload.RestrictOptions(false, Vec3.ZERO, Vec3.ZERO));
        }
    }

    @Info("""
            设置相机缩放比率(0.1~16.0)、动画时长以及滑动类型 mp:camera
            @param player   玩家
            @param zoom     缩放比例
            @param duration 动画时长
            @param easeType 滑动类型
            """)
    public static void zoomOption(ServerPlayer player, float zoom, float duration, EasingFunctions.EaseType easeType) {
        if (player != null) {
            // The 0.1 to 16.0 range in the description is not enforced here; zoom goes out
            // unchanged.
            player.connection.send(new CameraPayload.ZoomOptions(true, zoom, duration, easeType));
        }
    }

    @Info("""
            设置相机缩放比率(0.1~16.0)、动画时长以及滑动类型为默认值 mp:camera
            @param player 玩家
            """)
    public static void zoomReset(ServerPlayer player) {
        if (player != null) {
            // The defaults are a zoom ratio of 1, a duration of 0 and LINEAR easing, sent with the
            // disabled flag.
            player.connection.send(new CameraPayload.ZoomOptions(false, 1, 0, EasingFunctions.EaseType.LINEAR));
        }
    }

    @Info("""
            设置玩家视角朝向锁定 mp:camera
            @param player    玩家
            @param lockYaw   锁定yaw
            @param lockPitch 锁定pitch
            """)
    public static void lockRotationOption(ServerPlayer player, boolean lockYaw, boolean lockPitch) {
        if (player != null) {
            // Both flags are inverted before sending, so the payload says whether each axis may
            // still move. For example, lockYaw true with lockPitch false sends (false, true).
            player.connection.send(new CameraPayload.LockRotationOptions(!lockYaw, !lockPitch));
        }
    }

    @Info("""
            设置玩家视角朝向锁定为默认值 mp:camera
            @param player 玩家
            """)
    public static void lockRotationReset(ServerPlayer player) {
        if (player != null) {
            // (true, true) is the same packet that lockRotationOption(player, false, false) would
            // send.
            player.connection.send(new CameraPayload.LockRotationOptions(true, true));
        }
    }

    @Info("""
            设置相机的摇晃强度、持续时长以及摇晃类型 mp:camera
            @param player    玩家
            @param intensity 摇晃强度
            @param duration  持续时长
            @param shakeType 摇晃类型
            """)
    public static void shakeOption(ServerPlayer player, float intensity, float duration, ShakeTypeArgumentType.Enum shakeType) {
        if (player != null) {
            // Unlike zoom, raycast and restrict, the shake payload has no enabled flag.
            player.connection.send(new CameraPayload.ShakeOptions(intensity, duration, shakeType));
        }
    }

    @Info("""
            设置相机的摇晃强度、持续时长以及摇晃类型为默认值 mp:camera
            @param player 玩家
            """)
    public static void shakeReset(ServerPlayer player) {
        if (player != null) {
            // The default is zero intensity and zero duration with the POSITIONAL type.
            player.connection.send(new CameraPayload.ShakeOptions(0, 0, ShakeTypeArgumentType.Enum.POSITIONAL));
        }
    }

    @Info("""
            设置相机翻滚角度、动画时长以及滑动类型 mp:camera
            @param player   玩家
            @param roll     相机翻滚角度
            @param duration 动画时长
            @param easeType 滑动类型
            """)
    public static void rollOption(ServerPlayer player, float roll, float duration, EasingFunctions.EaseType easeType) {
        if (player != null) {
            player.connection.send(new CameraPayload.RollOptions(roll, duration, easeType));
        }
    }

    @Info("""
            设置相机翻滚角度、动画时长以及滑动类型为默认值 mp:camera
            @param player 玩家
            """)
    public static void rollReset(ServerPlayer player) {
        if (player != null) {
            // Reset sends a roll of 0 with a duration of -1, not 0, and LINEAR easing.
            player.connection.send(new CameraPayload.RollOptions(0, -1, EasingFunctions.EaseType.LINEAR));
        }
    }

    @Info("""
            相机相对偏移量 mp:camera
            @param player 玩家
            @param offset 偏移量
            """)
    public static void offsetOption(ServerPlayer player, Vec3 offset) {
        if (player != null) {
            // This class has no reset method for the offset or for the field-of-view scale.
            player.connection.send(new CameraPayload.OffsetOptions(offset));
        }
    }

    @Info("""
            相机的视场角效果 mp:camera
            @param player         玩家
            @param fovEffectScale 视场角
            """)
    public static void fovEffectScaleOption(ServerPlayer player, float fovEffectScale) {
        if (player != null) {
            player.connection.send(new CameraPayload.FovScaleOptions(fovEffectScale));
        }
    }

    @Info("""
            清除聊天栏消息  mp:chatclear
            @param players 玩家列表
            """)
    public static void chatClear(Collection<ServerPlayer> players) {
        // A collection that CollUtil.isEmpty reports as empty is skipped. Otherwise the whole
        // collection is passed to ChatClear.chatClear.
        if (!CollUtil.isEmpty(players)) {
            ChatClear.chatClear(players);
        }
    }

    @Info("""
            打开自定义界面(浏览器) mp:gui
            @param player  玩家
            @param url     传入URL，协议可以为http:// https:// file:/// mc://(mc://代表导航至.minecraft文件夹为根目录)
            @param offsetX 设置窗口大小时 水平预留位置大小
            @param offsetY 设置窗口大小时 垂直预留位置大小
            @param force   是否禁用Esc以关闭界面 并提供关闭按钮(右上角)
            @param blur    是否禁用Esc以背景界面模糊
            """)
    public static void createGUI(ServerPlayer player, String url, String offsetX, String offsetY, boolean force, boolean blur) {
        if (player != null) {
            // The url and both offsets are sent unchanged as strings, so the offsets keep any unit
            // text such as "0px".
            player.connection.send(new GUIPayload(url, offsetX, offsetY, force, blur));
        }
    }

    @Info("""
            打开自定义界面(浏览器) mp:gui
            @param player 玩家
            @param url    传入URL，协议可以为http:// https:// file:/// mc://(mc://代表导航至.minecraft文件夹为根目录)
            """)
    public static void createGUI(ServerPlayer player, String url) {
        // The short overload fills in offsets of "0px", force false and blur true.
        CommandUtil.createGUI(player, url, "0px", "0px", false, true);
    }

    @Info("""
            关闭自定义界面(浏览器) mp:gui
            @param player 玩家
            """)
    public static void closeGUI(ServerPlayer player) {
        if (player != null) {
            // Closing reuses the open payload, with the literal string "null" as the url, empty
            // offsets and both flags true.
            player.connection.send(new GUIPayload("null", "", "", true, true));
        }
    }

    @Info("""
            设置玩家选中的槽位栏   mp:hotbar
            @param player       玩家
            @param selectedItem 槽位栏(1-9)
            @param isLock       是否锁定(锁定后，玩家无法更换槽位栏)
            """)
    public static void hotBar(ServerPlayer player, int selectedItem, boolean isLock) {
        if (player != null) {
            // selectedItem is sent as given. The 1 to 9 range in the description is not checked
            // here, nor converted to a 0-based index.
            player.connection.send(new HotBarPayload(selectedItem, isLock));
        }
    }

    @Info("""
            添加自定义hud
            @param player           玩家
            @param resourceLocation 文件路径
            """)
    public static void addHud(ServerPlayer player, ResourceLocation resourceLocation) {
        if (player != null) {
            // The HUD count is keyed by the scoreboard name taken from the game profile, the same
            // key that clearHud uses.
            ScoreHolder scoreHolder = ScoreHolder.fromGameProfile(player.getGameProfile());
            String holderName = scoreHolder.getScoreboardName();
            // Each call adds one, so adding a HUD twice takes the count from 0 to 2. A single
            // non-all clearHud then leaves 1, and the cleanup does not run yet.
            HudManager.addedCount.put(holderName, HudManager.addedCount.getOrDefault(holderName, 0) + 1);
            // Scoreboard data is synced to the client before the Add payload is sent.
            // requireNonNull throws a NullPointerException if the player has no server.
            Hud.updateScore2Client(player, Objects.requireNonNull(player.getServer()).getScoreboard());
            player.connection.send(new HUDPayload.Add(resourceLocation));
        }
    }

    @Info("""
            清除自定义hud
            @param player           玩家
            @param resourceLocation 文件路径
            @param all              是否清除全部已记载的hud
            """)
    public static void clearHud(ServerPlayer player, ResourceLocation resourceLocation, boolean all) {
        if (player != null) {
            ScoreHolder scoreHolder = ScoreHolder.fromGameProfile(player.getGameProfile());
            String holderName = scoreHolder.getScoreboardName();
            // With all set, the count drops straight to 0. Otherwise it drops by one from the
            // stored value, or from 0 when there is none, so clearing a holder that was never
            // added stores -1.
            HudManager.addedCount.put(holderName, all ? 0 : HudManager.addedCount.getOrDefault(holderName, 0) - 1);
            // The key was just stored above, so what decides the cleanup is whether the count is
            // now at or below zero. For example, 2 minus 1 keeps 1 and skips the cleanup, while 1
            // minus 1 gives 0 and runs it.
            if (HudManager.addedCount.containsKey(holderName)) {
                if (HudManager.addedCount.get(holderName) <= 0) {
                    // Removes the holder from both HudManager maps, so no zero or negative count
                    // is left behind. It then sends a PrivateScorePayload with an empty name, 0
                    // and true.
                    HudManager.scoreHolders.remove(holderName);
                    HudManager.addedCount.remove(holderName);
                    player.connection.send(new PrivateScorePayload("", 0, true));
                }
            }
            // The Clear payload is sent whether or not the count reached zero.
            player.connection.send(new HUDPayload.Clear(resourceLocation, all));
        }
    }

    @Info("""
            传输给目标hud的信息
            @param player           玩家
            @param resourceLocation 文件路径
            @param nbt              信息
            """)
    public static void sendHud(ServerPlayer player, ResourceLocation resourceLocation, CompoundTag nbt) {
        if (player != null) {
            // The nbt is passed as-is to the HUD named by resourceLocation. This method leaves the
            // HUD count alone.
            player.connection.send(new HUDPayload.Send(resourceLocation, nbt));
        }
    }

    @Info("""
            设置玩家操作的权限    mp:input
            @param player     玩家
            @param permission 操作
            @param isDisabled 是否禁用
            """)
    public static void permissionSet(ServerPlayer player, InputPermissionArgumentType.Enum permission, boolean isDisabled) {
        if (player != null) {
            // The payload carries an allowed flag, so isDisabled is inverted: disabling sends
            // false and enabling sends true.
            player.connection.send(new InputPayload.Permission(permission, !isDisabled));
        }
    }

    @Info("""
            重置玩家操作的权限    mp:input
            @param player 玩家
            """)
    public static void permissionReset(ServerPlayer player) {
        if (player != null) {
            // Reset re-enables everything with one ALL packet, not one packet per permission.
            player.connection.send(new InputPayload.Permission(InputPermissionArgumentType.Enum.ALL, true));
        }
    }

    @Info("""
            设置玩家操作权限的时间  mp:input
            @param player         玩家
            @param cooldownTarget 冷却目标
            @param cooldown       冷却时间(0~10000s)
            """)
    public static void cooldownSet(ServerPlayer player, Input.CooldownTarget cooldownTarget, int cooldown) {
        if (player != null) {
            // The cooldown target is sent as its ordinal cast to a byte. cooldown is not clamped
            // to 0 to 10000 here.
            player.connection.send(new InputPayload.Cooldown((byte) cooldownTarget.ordinal(), cooldown));
        }
    }

    @Info("""
            重置玩家操作权限的时间  mp:input
            @param player 玩家
            """)
    public static void cooldownReset(ServerPlayer player) {
        if (player != null) {
            // Reset sends -1 for both the target byte and the time, values that are neither a
            // target ordinal nor a real duration.
            player.connection.send(new InputPayload.Cooldown((byte) -1, -1));
        }
    }

    @Info("""
            让玩家执行动作  mp:input
            @param player     玩家
            @param operateKey 动作
            """)
    public static void operate(ServerPlayer player, InputOperateArgumentType.Enum operateKey) {
        if (player != null) {
            player.connection.send(new InputPayload.Operate(operateKey));
        }
    }

    @Info("""
            创建地图画    mp:mapgenerator
            @param player 玩家
            @param url    传入的图片url路径，支持本地文件(玩家执行者的本地文件)、`HTTP`等
            @param width  裁剪图片时的宽度数量(1~16)
            @param height 裁剪图片时的高度数量(1~16)
            @param mode   渲染模式
            """)
    public static void createMapGenerator(ServerPlayer player, String url, int width, int height, MapGeneratorArgumentType.Enum mode) {
        if (player != null) {
            // width and height are not clamped to 1 to 16 here. The mode is sent as its ordinal,
            // so reordering MapGeneratorArgumentType.Enum changes the value sent.
            player.connection.send(new MapGeneratorPayload(url, width, height, mode.ordinal()));
        }
    }

    @Info("""
            修改实体的motion  mp:motion
            @param entity        实体
            @param vecX          x轴向量值
            @param vecY          y轴向量值
            @param vecZ          z轴向量值
            @param isLocal       是否使用局部坐标
            @param considerAxisY 是否受Y轴参数影响
            @param isSet         矢量修改类型(true:设置/false:添加)
            """)
    public static void motion(Entity entity, double vecX, double vecY, double vecZ, boolean isLocal, boolean considerAxisY, boolean isSet) {
        if (entity != null) {
            // vecY is passed to Motion.motion twice: inside this vector and again as a separate
            // argument.
            Vec3 vec3d = new Vec3(vecX, vecY, vecZ);
            // The Vec2 holds (xRot, yRot), which is pitch first and yaw second. That is the
            // reverse of the (yaw, pitch) order described for setCamera's rotation.
            Vec2 vec2 = new Vec2(entity.getXRot(), entity.getYRot());
            // Motion.motion takes its arguments in a different order from this method: isSet comes
            // first and the entity second.
            Motion.motion(isSet, entity, vecY, isLocal, considerAxisY, vec3d, vec2);
        }
    }

    @Info("""
            设置鼠标是否显示 (default默认) (lock锁定，不显示) (unlock解锁，显示) mp:mouse
            @param player 玩家
            @param cursor 显示模式
            """)
    public static void mouseCursor(ServerPlayer player, Mouse.Cursor cursor) {
        if (player != null) {
            // The cursor mode is sent as its id() value, not its ordinal.
            player.connection.send(new MousePayload.Cursor(cursor.id()));
        }
    }

    @Info("""
            设置鼠标图标 mp:mouse
            @param player           玩家
            @param resourceLocation 图标路径
            @param offsetX          x偏移
            @param offsetY          y偏移
            @param scale            尺寸[0-4]
            """)
    public static void mouseIcon(ServerPlayer player, ResourceLocation resourceLocation, int offsetX, int offsetY, float scale) {
        if (player != null) {
            // scale is not checked against the 0 to 4 range in the description.
            player.connection.send(new MousePayload.Icon(resourceLocation, offsetX, offsetY, scale));
        }
    }

    @Info("""
            重置鼠标图标 mp:mouse
            @param player 玩家
            """)
    public static void mouseIconReset(ServerPlayer player) {
        if (player != null) {
            // Reset sends a location built by MapperPlugin.ResourceLocationMod from "null", with
            // zero offsets and zero scale.
            player.connection.send(new MousePayload.Icon(MapperPlugin.ResourceLocationMod("null"), 0, 0, 0f));
        }
    }

    @Info(
            """
                     修改玩家的视角  mp:perspective
                     @param player          玩家
                     @param perspectiveType 视角枚举
                    """
    )
    public static void setPerspective(ServerPlayer player, Perspective.PerspectiveType perspectiveType) {
        if (player != null) {
            // The perspective is sent as its ordinal, so the value sent follows the order of the
            // PerspectiveType constants.
            player.connection.send(new PerspectivePayload(perspectiveType.ordinal()));
        }
    }

    @Info("""
            设置玩家的皮肤 mp:player
            @param player 玩家
            @param skin   皮肤
            """)
    public static void setPlayerSkin(ServerPlayer player, String skin) {
        // Both the player and its server must exist. Otherwise nothing is sent and skinMap is left
        // unchanged.
        if (player != null && player.getServer() != null) {
            List<ServerPlayer> playerList = player.getServer().getPlayerList().getPlayers();
            // Every online player, the subject included, gets a Skin payload that names the
            // subject by UUID.
            for (ServerPlayer playerEntity : playerList) {
                playerEntity.connection.send(new PlayerPayload.Skin(player.getUUID(), skin));
            }
            // After the broadcast, the skin is recorded in Player.skinMap under the UUID, so the
            // value stays stored after this call. resetPlayerSkin removes it.
            Player.skinMap.put(player.getUUID(), skin);
        }
    }

    @Info("""
            重置玩家的皮肤 mp:player
            @param player 玩家
            """)
    public static void resetPlayerSkin(ServerPlayer player) {
        if (player != null && player.getServer() != null) {
            List<ServerPlayer> playerList = player.getServer().getPlayerList().getPlayers();
            for (ServerPlayer playerEntity : playerList) {
                // Reset sends the player's own scoreboard name as the skin value.
                playerEntity.connection.send(new PlayerPayload.Skin(player.getUUID(), player.getScoreboardName()));
            }
            // Removing the map entry after the broadcast is the counterpart of the put in
            // setPlayerSkin.
            Player.skinMap.remove(player.getUUID());
        }
    }

    @Info("""
            设置玩家的名称 mp:player
            @param player 玩家
            @param name   名称
            """)
    public static void setPlayerName(ServerPlayer player, String name) {
        if (player != null && player.getServer() != null) {
            List<ServerPlayer> playerList = player.getServer().getPlayerList().getPlayers();
            for (ServerPlayer playerEntity : playerList) {
                // Follows the same broadcast-then-record pattern as setPlayerSkin, using
                // Player.nameMap instead of skinMap.
                playerEntity.connection.send(new PlayerPayload.Name(player.getUUID(), name));
            }
            Player.nameMap.put(player.getUUID(), name);
        }
    }

    @Info("""
            重置玩家的名称 mp:player
            @param player 玩家
            """)
    public static void resetPlayerName(ServerPlayer player) {
        if (player != null && player.getServer() != null) {
            List<ServerPlayer> playerList = player.getServer().getPlayerList().getPlayers();
            for (ServerPlayer playerEntity : playerList) {
                // Reset sends the scoreboard name as the displayed name, then removes the nameMap
                // entry.
                playerEntity.connection.send(new PlayerPayload.Name(player.getUUID(), player.getScoreboardName()));
            }
            Player.nameMap.remove(player.getUUID());
        }
    }

    @Info("""
            修改玩家的pose    mp:pose
            @param player 玩家
            @param pose   pose枚举
            """)
    public static void setPose(ServerPlayer player, Pose pose) {
        if (player != null) {
            // A null pose falls back to STANDING instead of failing on pose.id().
            if (pose == null) pose = Pose.STANDING;
            // Sends the pose's id() value, not its ordinal.
            player.connection.send(new PosePayload(pose.id()));
        }
    }

    @Info("""
            添加shader给玩家  mp:shader
            @param player           玩家
            @param resourceLocation shader路径
            """)
    public static void addShader(ServerPlayer player, ResourceLocation resourceLocation) {
        if (player != null) {
            player.connection.send(new ShaderPayload.Add(resourceLocation));
        }
    }

    @Info("""
            添加shader给玩家  mp:shader
            @param player 玩家
            @param path   shader路径
            """)
    public static void addShader(ServerPlayer player, String path) {
        if (player != null) {
            // ResourceLocation.parse throws on malformed text. A path with no namespace, such as
            // "blur", becomes minecraft:blur.
            player.connection.send(new ShaderPayload.Add(ResourceLocation.parse(path)));
        }
    }

    @Info("""
            清除玩家的shader  mp:shader
            @param player           玩家
            @param resourceLocation shader路径
            @param isAll            是否清除所有的shader
            """)
    public static void clearShader(ServerPlayer player, ResourceLocation resourceLocation, boolean isAll) {
        if (player != null) {
            player.connection.send(new ShaderPayload.Clear(resourceLocation, isAll));
        }
    }

    @Info("""
            清除玩家的shader  mp:shader
            @param player 玩家
            @param path   shader路径
            @param isAll  是否清除所有的shader
            """)
    public static void clearShader(ServerPlayer player, String path, boolean isAll) {
        if (player != null) {
            // The path is parsed the same way as in the String overload of addShader, so the same
            // parsing rules and exceptions apply.
            player.connection.send(new ShaderPayload.Clear(ResourceLocation.parse(path), isAll));
        }
    }

    @Info("""
            修改玩家shader的uniform mp:shader
            @param player           玩家
            @param resourceLocation shader文件路径
            @param uniform          着色器的Uniform
            @param value            值
            @param type             修改的类型
            """)
    public static void updateShaderUniform(ServerPlayer player, ResourceLocation resourceLocation, String uniform, float value, Shader.Type type) {
        if (player != null) {
            // The uniform type is sent as its ordinal. value is always one float, whatever the
            // type.
            player.connection.send(new ShaderPayload.Uniform(resourceLocation, uniform, value, type.ordinal()));
        }
    }

    @Info("""
            静态声音，例如游戏中的背景音乐 mp:sound
            @param player      玩家
            @param sound       音乐路径
            @param SoundSource 指定播放声音所属的类别
            @param volume      播放声音时的音量
            @param pitch       音调大小
            @param repeat      是否重复播放
            @param repeatDelay 重复直接的间隔
            """)
    public static void staticSound(ServerPlayer player, ResourceLocation sound, SoundSource SoundSource, float volume, float pitch, boolean repeat, int repeatDelay) {
        if (player != null) {
            // Holder.direct wraps a newly built variable-range SoundEvent rather than looking one
            // up in a registry. So any ResourceLocation is sent, with no check here that the sound
            // exists.
            Holder<SoundEvent> registryEntry = Holder.direct(SoundEvent.createVariableRangeEvent(sound));
            player.connection.send(new SoundPayload.Static(registryEntry, SoundSource, volume, pitch, repeat, repeatDelay));
        }
    }

    @Info("""
            指定播放为立体声音
            @param player      玩家
            @param sound       音乐路径
            @param SoundSource 指定播放声音所属的类别
            @param pos         坐标
            @param useDistance 是否受距离音量衰减
            @param volume      播放声音时的音量
            @param pitch       音调大小
            @param repeat      是否重复播放
            @param repeatDelay 重复直接的间隔
            """)
    public static void stereoSound(ServerPlayer player, ResourceLocation sound, SoundSource SoundSource, Vec3 pos, boolean useDistance, float volume, float pitch, boolean repeat, int repeatDelay) {
        if (player != null) {
            // Built the same way as in staticSound. The Stereo payload adds pos and useDistance,
            // with useDistance placed after pitch instead of its position in this method's
            // parameters.
            Holder<SoundEvent> registryEntry = Holder.direct(SoundEvent.createVariableRangeEvent(sound));
            player.connection.send(new SoundPayload.Stereo(registryEntry, SoundSource, pos, volume, pitch, useDistance, repeat, repeatDelay));
        }
    }

    @Info("""
            设置一个实体的攻击目标是另一个实体 mp:target
            @param current 跟踪实体
            @param target  目标实体
            @param force   是否强制标记，直到目标不存在为止
            """)
    public static void target(Mob current, Entity target, boolean force) {
        // A null target clears the mob's forced target. Target.clearTargetMap runs on the mob's
        // level cast to ServerLevel, a null entry is stored for the mob's UUID, and the mob's own
        // target is cleared. Both checks below are false for null, so nothing else happens.
        if (target == null) {
            Target.clearTargetMap((ServerLevel) current.level());
            Target.mobTargetEntityMap.put(current.getUUID(), null);
            current.setTarget(null);
        }
        // A mob told to target itself only causes a translated message to be sent to the server,
        // not to any player.
        if (current.equals(target)) {
            Objects.requireNonNull(current.getServer()).sendSystemMessage(Component.translatable("commands.target.entity.self"));
        } else if (target instanceof LivingEntity livingTarget) {
            // If canAttack refuses the target, nothing changes, including any existing map entry.
            if (current.canAttack(livingTarget)) {
                Target.clearTargetMap((ServerLevel) current.level());
                // With force, the living target is stored under the mob's UUID. Without force, any
                // stored forced target is removed, so a later non-forced call cancels an earlier
                // forced one.
                if (force) {
                    Target.mobTargetEntityMap.put(current.getUUID(), livingTarget);
                } else {
                    Target.mobTargetEntityMap.remove(current.getUUID());
                }
                // updateTarget runs in both cases, after the map has been updated.
                Target.updateTarget(current, livingTarget);
            }
        }
    }

    @Info("""
            设置一个实体 导航到指定位置 mp:target
            @param current    实体
            @param target     指定位置
            @param maxTimeout 导航最长有效时间(0~600 tick)，超时将会停止导航
            """)
    public static void navigation(Mob current, BlockPos target, long maxTimeout) {
        // current is used here without a null check.
        PathNavigation navigation = current.getNavigation();
        // The running path is stopped first, so the new path replaces it.
        navigation.stop();
        // 0 is the accuracy given to createPath, which aims the path at the target block itself
        // rather than near it.
        Path path = navigation.createPath(target, 0);
        // 1 is the speed multiplier, so the mob moves at its normal navigation speed.
        navigation.moveTo(path, 1);
        // The timeout is keyed by the Mob object, not by UUID as in mobTargetEntityMap. It is not
        // clamped to 0 to 600 here.
        Target.mobTargetPathMap.put(current, maxTimeout);
    }

    @Info("""
            取消实体当前导航目标 mp:target
            @param current 导航实体
            """)
    public static void navigationReset(Mob current) {
        PathNavigation navigation = current.getNavigation();
        // Stops the current path, then removes this mob's timeout entry from mobTargetPathMap.
        navigation.stop();
        Target.mobTargetPathMap.remove(current);
    }
}
