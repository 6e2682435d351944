/*
 * Static helpers that apply effects to a player or a mob on the server. Most of them send one
 * client-bound payload over the player's connection. Nearly every player method returns quietly on
 * a null player. Each ...Option/...Reset pair sends the same payload type, and the reset sends a
 * false flag, zeros or -1 in place of real values. A few methods hand off to command classes
 * instead of sending directly. Targeting and navigation write into the shared maps held by Target.
 * The HUD methods keep a per-scoreboard-name count in HudManager, and that count decides when a
 * player's private score entry is dropped.
 */
package org.zalbevex.mapper.plugin.utils;

import java.util.Collection;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.ScoreHolder;

import org.zalbevex.mapper.plugin.argument.type.enums.MapGeneratorArgumentType;
import org.zalbevex.mapper.plugin.argument.type.enums.ShakeTypeArgumentType;
import org.zalbevex.mapper.plugin.command.AimAssist;
import org.zalbevex.mapper.plugin.command.Animate;
import org.zalbevex.mapper.plugin.command.Camera;
import org.zalbevex.mapper.plugin.command.ChatClear;
import org.zalbevex.mapper.plugin.command.Hud;
import org.zalbevex.mapper.plugin.command.Input;
import org.zalbevex.mapper.plugin.command.Motion;
import org.zalbevex.mapper.plugin.command.Perspective;
import org.zalbevex.mapper.plugin.command.Shader;
import org.zalbevex.mapper.plugin.command.Target;
import org.zalbevex.mapper.plugin.custom.payload.S2C.AimAssistPayload;
import org.zalbevex.mapper.plugin.custom.payload.S2C.AnimatePayload;
import org.zalbevex.mapper.plugin.custom.payload.S2C.CameraPayload;
import org.zalbevex.mapper.plugin.custom.payload.S2C.GUIPayload;
import org.zalbevex.mapper.plugin.custom.payload.S2C.HUDPayload;
import org.zalbevex.mapper.plugin.custom.payload.S2C.HotBarPayload;
import org.zalbevex.mapper.plugin.custom.payload.S2C.InputPayload;
import org.zalbevex.mapper.plugin.custom.payload.S2C.MapGeneratorPayload;
import org.zalbevex.mapper.plugin.custom.payload.S2C.PerspectivePayload;
import org.zalbevex.mapper.plugin.custom.payload.S2C.PosePayload;
import org.zalbevex.mapper.plugin.custom.payload.S2C.PrivateScorePayload;
import org.zalbevex.mapper.plugin.custom.payload.S2C.ShaderPayload;
import org.zalbevex.mapper.plugin.manager.HudManager;
import org.zalbevex.mapper.plugin.utils.math.EasingFunctions;

public class CommandUtil {
    /**
     * Sends two payloads in order: one switching camera use on, then the settings. The position
     * travels as text: Vec3.toString gives "(1.0, 2.0, 3.0)", and stripping the parentheses and
     * commas leaves "1.0 2.0 3.0". Rotation x and y go as separate floats, and the five enable
     * flags, duration and easing pass through unchanged.
     */
    public static void setCamera(ServerPlayer player, Vec3 pos, Vec2 rotation, boolean enableMoveX, boolean enableMoveY, boolean enableMoveZ, boolean enableMoveYaw, boolean enableMovePitch, float duration, EasingFunctions.EaseType easeType){
        if(player == null) return;
        player.connection.send(new CameraPayload.CameraUsing(true));
        player.connection.send(new CameraPayload.CameraSetting(pos.toString().replace("(", "").replace(")", "").replace(",", ""), rotation.x, rotation.y, enableMoveX, enableMoveY, enableMoveZ, enableMoveYaw, enableMovePitch, duration, easeType));
    }

    /**
     * Only switches camera use off. Unlike cameraReset, it sends no other camera payload.
     */
    public static void resetCamera(ServerPlayer player){
        if(player != null){
            player.connection.send(new CameraPayload.CameraUsing(false));
        }
    }

    /**
     * Hands the whole reset to Camera.reset instead of sending a payload here.
     */
    public static void cameraReset(ServerPlayer player){
        if(player != null){
            Camera.reset(player);
        }
    }

    public static void rayCastOption(ServerPlayer player, float distance){
        if(player != null){
            player.connection.send(new CameraPayload.RaycastOptions(true, distance));
        }
    }

    /**
     * Disables raycasting, with 0 sent as the distance alongside the false flag.
     */
    public static void rayCastReset(ServerPlayer player){
        if(player != null){
            player.connection.send(new CameraPayload.RaycastOptions(false, 0));
        }
    }

    public static void restrictOption(ServerPlayer player, Vec3 vec1, Vec3 vec2){
        if(player != null){
            player.connection.send(new CameraPayload.RestrictOptions(true, vec1, vec2));
        }
    }

    /**
     * Sends the false flag with both corners set to Vec3.ZERO.
     */
    public static void restrictReset(ServerPlayer player){
        if(player != null){
            player.connection.send(new CameraPayload.RestrictOptions(false, Vec3.ZERO, Vec3.ZERO));
        }
    }

    public static void zoomOption(ServerPlayer player, float zoom, float duration, EasingFunctions.EaseType easeType){
        if(player != null){
            player.connection.send(new CameraPayload.ZoomOptions(true, zoom, duration, easeType));
        }
    }

    /**
     * Besides the false flag, the reset carries zoom 1.0, duration 0 and linear easing.
     */
    public static void zoomReset(ServerPlayer player){
        if(player != null){
            player.connection.send(new CameraPayload.ZoomOptions(false, 1.0f, 0, EasingFunctions.EaseType.LINEAR));
        }
    }

    public static void lockRotationOption(ServerPlayer player, boolean lockYaw, boolean lockPitch){
        if(player != null){
            player.connection.send(new CameraPayload.LockRotationOptions(lockYaw, lockPitch));
        }
    }

    public static void lockRotationReset(ServerPlayer player){
        if(player != null){
            player.connection.send(new CameraPayload.LockRotationOptions(false, false));
        }
    }

    /**
     * This payload has no on/off flag, so shakeReset expresses a reset purely through the values
     * it sends.
     */
    public static void shakeOption(ServerPlayer player, float intensity, float duration, ShakeTypeArgumentType.Enum shakeType){
        if(player != null){
            player.connection.send(new CameraPayload.ShakeOptions(intensity, duration, shakeType));
        }
    }

    /**
     * The reset is zero intensity and zero duration, with POSITIONAL as the type.
     */
    public static void shakeReset(ServerPlayer player){
        if(player != null){
            player.connection.send(new CameraPayload.ShakeOptions(0, 0, ShakeTypeArgumentType.Enum.POSITIONAL));
        }
    }

    public static void rollOption(ServerPlayer player, float roll, float duration, EasingFunctions.EaseType easeType){
        if(player != null){
            player.connection.send(new CameraPayload.RollOptions(roll, duration, easeType));
        }
    }

    /**
     * Sends roll 0, duration -1 and linear easing. Like the shake payload, there is no flag, so
     * these values alone carry the reset.
     */
    public static void rollReset(ServerPlayer player){
        if(player != null){
            player.connection.send(new CameraPayload.RollOptions(0, -1, EasingFunctions.EaseType.LINEAR));
        }
    }

    /**
     * Delegates only when CollectionsUtil.isEmpty reports false; otherwise nothing happens.
     */
    public static void chatClear(Collection<ServerPlayer> players){
        if(!CollectionsUtil.isEmpty(players)){
            ChatClear.chatClear(players);
        }
    }

    public static void createGUI(ServerPlayer player, String url, String offsetX, String offsetY, boolean force, boolean blur){
        if(player != null){
            player.connection.send(new GUIPayload(url, offsetX, offsetY, force, blur));
        }
    }

    /**
     * Shorthand with offsets "0px", force off and blur on.
     */
    public static void createGUI(ServerPlayer player, String url){
        createGUI(player, url, "0px", "0px", false, true);
    }

    /**
     * Closing is a GUIPayload whose url is the literal string "null", with empty offsets and both
     * force and blur set to true.
     */
    public static void closeGUI(ServerPlayer player){
        if(player != null){
            player.connection.send(new GUIPayload("null", "", "", true, true));
        }
    }

    /**
     * Only guards against a null entity; the motion itself comes from Motion.motion.
     */
    public static void motion(Entity entity, double vecX, double vecY, double vecZ, boolean isLocal, boolean considerAxisY){
        if(entity != null){
            Motion.motion(entity, vecX, vecY, vecZ, isLocal, considerAxisY);
        }
    }

    /**
     * Sends the enum ordinal, so the order of the PerspectiveType constants is the encoded value,
     * and reordering them changes what is sent. The same holds for the Shader.Type, map mode,
     * permission, cooldown target and target mode ordinals below.
     */
    public static void setPerspective(ServerPlayer player, Perspective.PerspectiveType perspectiveType){
        if(player != null){
            player.connection.send(new PerspectivePayload(perspectiveType.ordinal()));
        }
    }

    /**
     * A null pose falls back to STANDING, and the pose travels as Pose.id().
     */
    public static void setPose(ServerPlayer player, Pose pose){
        if(player != null){
            if(pose == null) pose = Pose.STANDING;
            player.connection.send(new PosePayload(pose.id()));
        }
    }

    public static void addShader(ServerPlayer player, ResourceLocation resourceLocation){
        if(player != null){
            player.connection.send(new ShaderPayload.Add(resourceLocation));
        }
    }

    /**
     * A malformed path makes ResourceLocation.parse throw before anything is sent. The same is
     * true of the String overload of clearShader.
     */
    public static void addShader(ServerPlayer player, String path){
        if(player != null){
            player.connection.send(new ShaderPayload.Add(ResourceLocation.parse(path)));
        }
    }

    public static void clearShader(ServerPlayer player, ResourceLocation resourceLocation, boolean isAll){
        if(player != null){
            player.connection.send(new ShaderPayload.Clear(resourceLocation, isAll));
        }
    }

    public static void clearShader(ServerPlayer player, String path, boolean isAll){
        if(player != null){
            player.connection.send(new ShaderPayload.Clear(ResourceLocation.parse(path), isAll));
        }
    }

    public static void updateShaderUniform(ServerPlayer player, ResourceLocation resourceLocation, String uniform, float value, Shader.Type type){
        if(player != null){
            player.connection.send(new ShaderPayload.Uniform(resourceLocation, uniform, value, type.ordinal()));
        }
    }

    public static void createMapGenerator(ServerPlayer player, String url, int width, int height, MapGeneratorArgumentType.Enum mode){
        if(player != null){
            player.connection.send(new MapGeneratorPayload(url, width, height, mode.ordinal()));
        }
    }

    /**
     * The permission ordinal is narrowed to a byte.
     */
    public static void permissionSet(ServerPlayer player, Input.PermissionType permission, boolean isDisabled){
        if(player != null){
            player.connection.send(new InputPayload.Permission((byte) permission.ordinal(), isDisabled));
        }
    }

    public static void permissionReset(ServerPlayer player){
        if(player != null){
            // -1 can never be an ordinal, so it stands apart from every real permission value.
            player.connection.send(new InputPayload.Permission((byte) -1, true));
        }
    }

    public static void cooldownSet(ServerPlayer player, Input.CooldownTarget cooldownTarget, int cooldown){
        if(player != null){
            player.connection.send(new InputPayload.Cooldown((byte) cooldownTarget.ordinal(), cooldown));
        }
    }

    public static void cooldownReset(ServerPlayer player){
        if(player != null){
            // The target byte of -1 matches no CooldownTarget ordinal, and the cooldown is -1 as
            // well.
            player.connection.send(new InputPayload.Cooldown((byte) -1, -1));
        }
    }

    public static void operate(ServerPlayer player, InputPayload.Operate.OperateKey operateKey){
        if(player != null){
            player.connection.send(new InputPayload.Operate(operateKey.getIndex()));
        }
    }

    public static void aimAssist(ServerPlayer player, float yawAngle, float pitchAngle, float maxDistance, AimAssist.TargetMode targetMode, long focusTime){
        if(player != null){
            // The target mode ordinal is narrowed to a byte; focusTime is passed as given.
            player.connection.send(new AimAssistPayload(yawAngle, pitchAngle, maxDistance, (byte) targetMode.ordinal(), focusTime));
        }
    }

    public static void aimAssistReset(ServerPlayer player){
        if(player != null){
            // Zero angles, distance and focus time, with -1 as the mode, so the mode matches no
            // TargetMode ordinal.
            player.connection.send(new AimAssistPayload(0, 0, 0, (byte) -1, 0));
        }
    }

    public static void hotBar(ServerPlayer player, int selectedItem, boolean isLock){
        if(player != null){
            player.connection.send(new HotBarPayload(selectedItem, isLock));
        }
    }

    /**
     * Requires a non-null mob, since current is dereferenced in every branch.
     */
    public static void target(Mob current, Entity target, boolean force){
        // A null target clears the level's target map, puts null for the mob's UUID and drops the
        // mob's target. The checks after this block then do nothing, because current never equals
        // null and null is never a LivingEntity.
        if(target == null){
            Target.clearTargetMap((ServerLevel) current.level());
            Target.mobTargetEntityMap.put(current.getUUID(), null);
            current.setTarget(null);
        }
        // Self-targeting only reports a translatable message through the server's
        // sendSystemMessage and stops. A mob with no server makes requireNonNull throw instead.
        if(current.equals(target)){
            Objects.requireNonNull(current.getServer()).sendSystemMessage(Component.translatable("commands.target.entity.self"));
            return;
        }
        {
            // Non-living targets, and targets the mob cannot attack, are ignored and leave all
            // existing state as it was.
            if (target instanceof LivingEntity livingEntity) {
                boolean canAttack = current.canAttack(livingEntity);
                if (canAttack) {
                    Target.clearTargetMap((ServerLevel) current.level());
                    // With force, the target is stored under the mob's UUID; without force, any
                    // stored entry is removed. A living target therefore stays in the map only
                    // when it was forced, and updateTarget runs after the map already reflects
                    // that choice.
                    if (force) {
                        Target.mobTargetEntityMap.put(current.getUUID(), livingEntity);
                    }else {
                        Target.mobTargetEntityMap.remove(current.getUUID());
                    }
                    Target.updateTarget(current, livingEntity);
                }
            }
        }
    }

    /**
     * Requires a non-null mob. It stops any current path and builds a path to the exact block
     * (accuracy 0). It then follows that path with speed modifier 1 and records maxTimeout in
     * Target.mobTargetPathMap. That map is keyed by the Mob object itself, not by its UUID as
     * mobTargetEntityMap is.
     */
    public static void navigation(Mob current, BlockPos target, long maxTimeout){
        PathNavigation navigation = current.getNavigation();
        navigation.stop();
        Path path = navigation.createPath(target, 0);
        navigation.moveTo(path, 1);
        Target.mobTargetPathMap.put(current, maxTimeout);
    }

    /**
     * Undoes both effects of navigation: the movement stops and the timeout entry is removed.
     */
    public static void navigationReset(Mob current){
        PathNavigation navigation = current.getNavigation();
        navigation.stop();
        Target.mobTargetPathMap.remove(current);
    }

    /**
     * Nothing is sent when the player or its server is null, or when Animate.animationManager does
     * not list the location. Otherwise every online player, the animated one included, receives a
     * Play payload carrying the animated player's UUID and the stop flag.
     */
    public static void playAnimate(ServerPlayer player, ResourceLocation resourceLocation, boolean stop){
        if(player == null) return;
        var server = player.getServer();
        if(server == null) return;
        if(!Animate.animationManager.getResourceLocations().contains(resourceLocation)) return;
        for (var lookPlayer : server.getPlayerList().getPlayers()) {
            lookPlayer.connection.send(new AnimatePayload.Play(player.getUUID(), resourceLocation, stop));
        }
    }

    public static void stopAnimate(ServerPlayer player){
        if(player == null) return;
        Animate.stop(player);
    }

    public static void addHud(ServerPlayer player, ResourceLocation resourceLocation){
        if(player != null){
            // The count is keyed by the scoreboard name derived from the game profile.
            ScoreHolder scoreHolder = ScoreHolder.fromGameProfile(player.getGameProfile());
            String holderName = scoreHolder.getScoreboardName();
            // The first add takes the count from 0 to 1, and a second add takes it to 2.
            HudManager.addedCount.put(holderName, HudManager.addedCount.getOrDefault(holderName, 0) + 1);
            // Score data goes to the client before the add payload. A player with no server makes
            // requireNonNull throw here, after the count has already been raised.
            Hud.updateScore2Client(player, Objects.requireNonNull(player.getServer()).getScoreboard());
            player.connection.send(new HUDPayload.Add(resourceLocation));
        }
    }

    public static void clearHud(ServerPlayer player, ResourceLocation resourceLocation, boolean all){
        if(player != null){
            ScoreHolder scoreHolder = ScoreHolder.fromGameProfile(player.getGameProfile());
            String holderName = scoreHolder.getScoreboardName();
            // With all set, the count becomes 0; otherwise it drops by one. For example, 2 becomes
            // 1 and nothing more happens. A count of 1, or no entry at all (0 - 1 = -1), reaches
            // the cleanup below.
            HudManager.addedCount.put(holderName, all ? 0 : HudManager.addedCount.getOrDefault(holderName, 0) - 1);
            // At zero or below, the holder and its count are removed and the client receives a
            // PrivateScorePayload of an empty string, 0 and true. The HUD clear payload follows in
            // every case.
            if(HudManager.addedCount.containsKey(holderName) && HudManager.addedCount.get(holderName) <= 0){
                HudManager.scoreHolders.remove(holderName);
                HudManager.addedCount.remove(holderName);
                player.connection.send(new PrivateScorePayload("", 0, true));
            }
            player.connection.send(new HUDPayload.Clear(resourceLocation, all));
        }
    }

    /**
     * Forwards the NBT for the given HUD resource, with no count or score bookkeeping.
     */
    public static void sendHud(ServerPlayer player, ResourceLocation resourceLocation, CompoundTag nbt){
        if(player != null){
            player.connection.send(new HUDPayload.Send(resourceLocation, nbt));
        }
    }
}
