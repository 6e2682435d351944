/*
 * Builds the operator-only /mp:camera command tree and turns each executed branch into one or more
 * CameraPayload packets sent to the player who ran it. The server keeps no camera state of its
 * own, so every handler reads its parsed arguments, sends them over player.connection and reports
 * back with a translatable message. Most option branches come in pairs: giving the arguments
 * applies a setting, while the bare literal sends a fixed reset value. The public
 * reset(ServerPlayer) sends every reset value at once and backs the bare /mp:camera command. Each
 * handler returns 1 on success and 0 when the source is not a player.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec2Argument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.zalbevex.mapper.plugin.command.argument.StringPosVec3ArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.EaseTypeArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.ShakeTypeArgumentType;
import org.zalbevex.mapper.plugin.payload.s2c.CameraPayload;
import org.zalbevex.mapper.plugin.utils.math.EasingFunctions.EaseType;

import static org.zalbevex.mapper.plugin.utils.math.EasingFunctions.EaseType.LINEAR;

/**
 * Registered through ICommand. It has no fields and every handler is static, so the only per-call
 * data is the CommandContext.
 */
public class Camera implements ICommand {
    /**
     * Registers one root literal gated at gamemaster permission level, so sources without it
     * cannot see or run it. In Brigadier an executes() on a literal runs when input stops there,
     * but an executes() on an argument runs only once every argument up to it is given. So "option
     * zoom" resets zoom, "option zoom 2 1 <easing>" applies it, and "option zoom 2" is rejected as
     * incomplete. The parser enforces the declared float ranges before any handler runs: zoom 0.1
     * to 16, zoom duration 0 to 60, shake intensity 0 to 4 and FOV scale 0 to 1.
     */
    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection selection) {
        // Vec3Argument.vec3() for the restrict corners centres whole-number x and z by 0.5, so "1
        // 64 1" becomes (1.5, 64, 1.5). The offset and rotation arguments are built with centring
        // off and keep typed values as they are. Offset has no bare reset branch, so in this tree
        // only the root reset or an explicit zero offset clears it.
        dispatcher.register(Commands.literal("mp:camera")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                // /option子命令
                .then(Commands.literal("option")
                        // /raycast子命令
                        .then(Commands.literal("raycast")
                                // /Distance参数
                                .then(Commands.argument("Distance", FloatArgumentType.floatArg())
                                        .executes(Camera::rayCastOption))
                                .executes(Camera::rayCastReset)
                        )
                        // /restrict子命令
                        .then(Commands.literal("restrict")
                                // /FirstPos参数
                                .then(Commands.argument("FirstPos", Vec3Argument.vec3())
                                        // /SecondPos参数
                                        .then(Commands.argument("SecondPos", Vec3Argument.vec3())
                                                .executes(Camera::restrictOption))
                                )
                                .executes(Camera::restrictReset)
                        )
                        // /zoom子命令
                        .then(Commands.literal("zoom")
                                // /Zoom参数
                                .then(Commands.argument("Zoom", FloatArgumentType.floatArg(0.1f, 16f))
                                        // /Duration参数
                                        .then(Commands.argument("Duration", FloatArgumentType.floatArg(0f, 60f))
                                                // /Easing参数
                                                .then(Commands.argument("Easing", EaseTypeArgumentType.easing())
                                                        .executes(Camera::zoomOption)
                                                )
                                        )
                                )
                                .executes(Camera::zoomReset)
                        )
                        // /lock_rotation子命令
                        .then(Commands.literal("lock_rotation")
                                // /LockYaw参数
                                .then(Commands.argument("LockYaw", BoolArgumentType.bool())
                                        // /LockPitch参数
                                        .then(Commands.argument("LockPitch", BoolArgumentType.bool())
                                                .executes(Camera::lockRotationOption))
                                )
                                .executes(Camera::lockRotationReset)
                        )
                        // /shake子命令
                        .then(Commands.literal("shake")
                                // /Intensity参数
                                .then(Commands.argument("Intensity", FloatArgumentType.floatArg(0f, 4f))
                                        // /Duration参数
                                        .then(Commands.argument("Duration", FloatArgumentType.floatArg(0f))
                                                // /ShakeType参数
                                                .then(Commands.argument("ShakeType", ShakeTypeArgumentType.shakeType())
                                                        .executes(Camera::shakeOption)
                                                )
                                        )
                                )
                                .executes(Camera::shakeReset)
                        )
                        // /roll子命令
                        .then(Commands.literal("roll")
                                // /Roll参数
                                .then(Commands.argument("Roll", FloatArgumentType.floatArg())
                                        // /Duration参数
                                        .then(Commands.argument("Duration", FloatArgumentType.floatArg(0f))
                                                // /Easing参数
                                                .then(Commands.argument("Easing", EaseTypeArgumentType.easing())
                                                        .executes(Camera::rollOption)
                                                )
                                        )
                                )
                                .executes(Camera::rollReset)
                        )
                        // /offset子命令
                        .then(Commands.literal("offset")
                                // /Offset参数
                                .then(Commands.argument("Offset", Vec3Argument.vec3(false))
                                        .executes(Camera::offsetOption)
                                )
                        )
                        // /fov_effect_scale子命令
                        .then(Commands.literal("fov_effect_scale")
                                .executes(Camera::resetFovEffectScale)
                                // /FovEffectScale参数
                                .then(Commands.argument("FovEffectScale", FloatArgumentType.floatArg(0f, 1f))
                                        .executes(Camera::fovEffectScaleOption)
                                )
                        )
                )
                // /set子命令
                .then(Commands.literal("set")
                        .then(Commands.argument("Pos", StringPosVec3ArgumentType.cameraVec3())
                                .then(Commands.argument("Rotation", Vec2Argument.vec2(false))
                                        .then(Commands.argument("EnableMoveX", BoolArgumentType.bool())
                                                .then(Commands.argument("EnableMoveY", BoolArgumentType.bool())
                                                        .then(Commands.argument("EnableMoveZ", BoolArgumentType.bool())
                                                                .then(Commands.argument("EnableMoveYaw", BoolArgumentType.bool())
                                                                        .then(Commands.argument("EnableMovePitch", BoolArgumentType.bool())
                                                                                .then(Commands.argument("Duration", FloatArgumentType.floatArg(0f))
                                                                                        .then(Commands.argument("Easing", EaseTypeArgumentType.easing())
                                                                                                .executes(Camera::setCamera)
                                                                                        )
                                                                                )
                                                                        )
                                                                )
                                                        )
                                                )
                                        )
                                )
                        )
                        .executes(Camera::setReset)
                )
                // /normalize子命令
                .then(Commands.literal("normalize")
                        .executes(Camera::normalize))
                .executes(Camera::reset)
        );
    }

    /**
     * Sends the chosen FOV effect scale as a FovScaleOptions packet; the argument has already
     * limited it to 0 to 1.
     */
    @SuppressWarnings("all")
    private static int fovEffectScaleOption(CommandContext<CommandSourceStack> context) {
        // getPlayer() yields null when the source is not a player entity, such as the server
        // console or a command block; the same guard opens every handler below.
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            float fovEffectScale = FloatArgumentType.getFloat(context, "FovEffectScale");
            player.connection.send(new CameraPayload.FovScaleOptions(fovEffectScale));
            // The true flag also relays the feedback to other operators and the server log,
            // subject to the usual game rules; the message names the executing player.
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.fov_effect_scale.apply", player.getName()), true);
            // Brigadier takes the returned value as the command result, so 1 marks one successful
            // run.
            return 1;
        }
        // Non-player sources get the shared player-only error, and no packet is sent on this path.
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Reset sends -1, which lies below the 0 to 1 range the FovEffectScale argument accepts, so
     * fovEffectScaleOption can never send the reset value.
     */
    @SuppressWarnings("all")
    private static int resetFovEffectScale(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            player.connection.send(new CameraPayload.FovScaleOptions(-1));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.fov_effect_scale.reset", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Sends raycast switched on with the given distance. The Distance argument has no bounds, so
     * zero or negative values reach the packet unchanged, and the distance is also echoed in the
     * feedback.
     */
    @SuppressWarnings("all")
    private static int rayCastOption(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            float distance = FloatArgumentType.getFloat(context, "Distance");
            player.connection.send(new CameraPayload.RaycastOptions(true, distance));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.raycast.apply", player.getName(), distance), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Sends raycast switched off together with a distance of 0.
     */
    @SuppressWarnings("all")
    private static int rayCastReset(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            player.connection.send(new CameraPayload.RaycastOptions(false, 0));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.raycast.reset", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Sends both corners exactly as resolved and in the order typed. Nothing here sorts them into
     * minimum and maximum, so any corner pair is passed through.
     */
    @SuppressWarnings("all")
    private static int restrictOption(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            Vec3 firstPos = Vec3Argument.getVec3(context, "FirstPos");
            Vec3 secondPos = Vec3Argument.getVec3(context, "SecondPos");
            player.connection.send(new CameraPayload.RestrictOptions(true, firstPos, secondPos));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.restrict.apply", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Sends the restriction switched off, with both corners at Vec3.ZERO.
     */
    @SuppressWarnings("all")
    private static int restrictReset(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            player.connection.send(new CameraPayload.RestrictOptions(false, Vec3.ZERO, Vec3.ZERO));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.restrict.reset", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    @SuppressWarnings("all")
    private static int zoomOption(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            // 获取参数(缩放, 持续时间, 缓动曲线)
            float zoom = FloatArgumentType.getFloat(context, "Zoom");
            // Duration and easing are read after the zoom factor; only the zoom factor is echoed
            // in the feedback.
            float duration = FloatArgumentType.getFloat(context, "Duration");
            EaseType easing = EaseTypeArgumentType.getEasing(context, "Easing");
            // Applies zoom with the enabled flag set. For example, "option zoom 2 1.5 <easing>"
            // sends ZoomOptions(true, 2.0, 1.5, easing).
            player.connection.send(new CameraPayload.ZoomOptions(true, zoom, duration, easing));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.zoom.apply", player.getName(), zoom), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Resets with the flag off, a zoom factor of 1, zero duration and LINEAR easing;
     * reset(ServerPlayer) sends the same values.
     */
    @SuppressWarnings("all")
    private static int zoomReset(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            player.connection.send(new CameraPayload.ZoomOptions(false, 1, 0, LINEAR));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.zoom.reset", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * The packet takes the negated flags, so a true lock argument becomes false in the payload:
     * "lock_rotation true false" sends (false, true).
     */
    @SuppressWarnings("all")
    private static int lockRotationOption(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            boolean lockYaw = BoolArgumentType.getBool(context, "LockYaw");
            boolean lockPitch = BoolArgumentType.getBool(context, "LockPitch");
            player.connection.send(new CameraPayload.LockRotationOptions(!lockYaw, !lockPitch));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.lock_rotation.apply", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Sending (true, true) equals "lock_rotation false false" after the negation in
     * lockRotationOption, so this reset leaves neither axis locked.
     */
    @SuppressWarnings("all")
    private static int lockRotationReset(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            player.connection.send(new CameraPayload.LockRotationOptions(true, true));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.lock_rotation.reset", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Intensity is bounded to 0 to 4, while duration is bounded only from below at 0. The shake
     * type is a value of ShakeTypeArgumentType's own Enum.
     */
    @SuppressWarnings("all")
    private static int shakeOption(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            float intensity = FloatArgumentType.getFloat(context, "Intensity");
            float duration = FloatArgumentType.getFloat(context, "Duration");
            ShakeTypeArgumentType.Enum shakeType = ShakeTypeArgumentType.getShakeType(context, "ShakeType");
            player.connection.send(new CameraPayload.ShakeOptions(intensity, duration, shakeType));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.shake.apply", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Reset sends zero intensity and zero duration, with POSITIONAL as the type value.
     */
    @SuppressWarnings("all")
    private static int shakeReset(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            player.connection.send(new CameraPayload.ShakeOptions(0, 0, ShakeTypeArgumentType.Enum.POSITIONAL));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.shake.reset", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Roll is unbounded when parsed, while duration must be at least 0; easing comes from the same
     * parser the zoom branch uses.
     */
    @SuppressWarnings("all")
    private static int rollOption(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            float roll = FloatArgumentType.getFloat(context, "Roll");
            float duration = FloatArgumentType.getFloat(context, "Duration");
            EaseType easing = EaseTypeArgumentType.getEasing(context, "Easing");
            player.connection.send(new CameraPayload.RollOptions(roll, duration, easing));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.roll.apply", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    @SuppressWarnings("all")
    private static int rollReset(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            // The -1 duration sits below the zero minimum of the Duration argument, so rollOption
            // can never send this reset value.
            player.connection.send(new CameraPayload.RollOptions(0, -1, LINEAR));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.roll.reset", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * The offset is sent as resolved with centring off, so relative parts depend on where the
     * source stands when the command runs.
     */
    @SuppressWarnings("all")
    private static int offsetOption(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            Vec3 offset = Vec3Argument.getVec3(context, "Offset");
            player.connection.send(new CameraPayload.OffsetOptions(offset));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.option.offset.apply", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Reads all nine arguments of the set chain, then sends two packets to the executing player.
     */
    @SuppressWarnings("all")
    private static int setCamera(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            // Pos is passed on as a string rather than as a resolved vector, so this handler does
            // no coordinate interpretation.
            String pos = StringPosVec3ArgumentType.getCameraVec3(context, "Pos");
            // Rotation is parsed without centring; its first and second components become the two
            // rotation values of CameraSetting.
            Vec2 rotation = Vec2Argument.getVec2(context, "Rotation");
            boolean enableMoveX = BoolArgumentType.getBool(context, "EnableMoveX");
            boolean enableMoveY = BoolArgumentType.getBool(context, "EnableMoveY");
            boolean enableMoveZ = BoolArgumentType.getBool(context, "EnableMoveZ");
            boolean enableMoveYaw = BoolArgumentType.getBool(context, "EnableMoveYaw");
            boolean enableMovePitch = BoolArgumentType.getBool(context, "EnableMovePitch");
            float duration = FloatArgumentType.getFloat(context, "Duration");
            EaseType easing = EaseTypeArgumentType.getEasing(context, "Easing");
            // CameraUsing(true) goes first on the same connection, so it reaches the client before
            // the CameraSetting it switches on. The five movement flags, duration and easing are
            // passed through unchanged.
            player.connection.send(new CameraPayload.CameraUsing(true));
            player.connection.send(new CameraPayload.CameraSetting(pos, rotation.x, rotation.y, enableMoveX, enableMoveY, enableMoveZ, enableMoveYaw, enableMovePitch, duration, easing));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.set.apply", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Bare "set" sends only CameraUsing(false); zoom, shake and the other options keep whatever
     * was last sent.
     */
    @SuppressWarnings("all")
    private static int setReset(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            player.connection.send(new CameraPayload.CameraUsing(false));
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.set.reset", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Bare /mp:camera delegates to reset(ServerPlayer) and then reports once, rather than once per
     * packet.
     */
    @SuppressWarnings("all")
    private static int reset(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            reset(player);
            context.getSource().sendSuccess(() -> Component.translatable("commands.camera.reset", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Normalize carries no data and is not among the packets that reset(ServerPlayer) sends.
     */
    @SuppressWarnings("all")
    private static int normalize(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            player.connection.send(new CameraPayload.Normalize());
            context.getSource().sendSuccess(() -> Component.translatable("commands.normalize.apply", player.getName()), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    /**
     * Sends the reset value of every camera option, nine packets in all. Each uses the same values
     * as the matching single reset handler, plus a zero offset that has no reset handler of its
     * own. It needs only a player and no command context, and it makes no null check, so the
     * caller must pass a non-null player.
     */
    public static void reset(ServerPlayer player) {
        // CameraUsing(false) is sent first, the same packet setReset sends.
        player.connection.send(new CameraPayload.CameraUsing(false));
        player.connection.send(new CameraPayload.ZoomOptions(false, 1, 0, LINEAR));
        player.connection.send(new CameraPayload.RestrictOptions(false, Vec3.ZERO, Vec3.ZERO));
        player.connection.send(new CameraPayload.RaycastOptions(false, 0));
        player.connection.send(new CameraPayload.LockRotationOptions(true, true));
        player.connection.send(new CameraPayload.ShakeOptions(0, 0, ShakeTypeArgumentType.Enum.POSITIONAL));
        player.connection.send(new CameraPayload.RollOptions(0, -1, LINEAR));
        player.connection.send(new CameraPayload.OffsetOptions(Vec3.ZERO));
        player.connection.send(new CameraPayload.FovScaleOptions(-1));
    }
}
