/*
 * Registers the gamemaster-level /mp:sound command, which sends a SoundPayload to the executing
 * player: a Stereo payload at a given position, or a Static one with no position. The tree is
 * /mp:sound <Sound> <category> (stereo <Pos> <UseDistance> | static) [Volume [Pitch [Repeat
 * [RepeatDelay]]]], built by looping over every SoundSource and both command objects. Each
 * optional depth has its own executes lambda, which passes the category plus the arguments parsed
 * so far to a command object. That object adds its position data and hands off to the static
 * execute, which unpacks the components with defaults.
 */
package org.zalbevex.mapper.plugin.command;

import com.google.common.collect.ImmutableList;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.function.Function;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.commands.synchronization.SuggestionProviders;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

import org.zalbevex.mapper.plugin.payload.s2c.SoundPayload;

public class Sound implements ICommand {
    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        // Stereo nests Pos and UseDistance before the optional chain, while static attaches the
        // chain directly.
        List<LiteralCommandObject> COMMAND_OBJECTS = ImmutableList.of(
                new LocationalSoundCommandObject(),
                new StaticSoundCommandObject()
        );
        // One Sound node shared by every branch. Suggestions list the available sounds, but any
        // valid resource location parses.
        RequiredArgumentBuilder<CommandSourceStack, ResourceLocation> soundArgument = Commands.argument("Sound", ResourceLocationArgument.id()).suggests(SuggestionProviders.AVAILABLE_SOUNDS);
        // For each category, both objects add a literal with the same name to soundArgument. The
        // builder merges same-named children, so each category appears once with stereo and static
        // beneath it.
        for (SoundSource soundCategory : SoundSource.values()) {
            for (LiteralCommandObject commandObject : COMMAND_OBJECTS) {
                // Each deeper executes passes one more component, so components.length runs from 1
                // (category only) to 5 (with RepeatDelay). The argument types limit Volume and
                // Pitch to 0..2 and RepeatDelay to non-negative integers.
                soundArgument.then(
                        commandObject.addArgumentsToBuilder(Commands.literal(soundCategory.getName()), builder -> builder.executes(context -> commandObject.execute(context, soundCategory))
                                .then(Commands.argument("Volume", FloatArgumentType.floatArg(0.0f, 2.0f))
                                        .executes(context -> commandObject.execute(context, soundCategory, FloatArgumentType.getFloat(context, "Volume")))
                                        .then(Commands.argument("Pitch", FloatArgumentType.floatArg(0.0f, 2.0f))
                                                .executes(context -> commandObject.execute(context, soundCategory, FloatArgumentType.getFloat(context, "Volume"), FloatArgumentType.getFloat(context, "Pitch")))
                                                .then(Commands.argument("Repeat", BoolArgumentType.bool())
                                                        .executes(context -> commandObject.execute(context, soundCategory, FloatArgumentType.getFloat(context, "Volume"), FloatArgumentType.getFloat(context, "Pitch"), BoolArgumentType.getBool(context, "Repeat")))
                                                        .then(Commands.argument("RepeatDelay", IntegerArgumentType.integer(0))
                                                                .executes(context -> commandObject.execute(context, soundCategory, FloatArgumentType.getFloat(context, "Volume"), FloatArgumentType.getFloat(context, "Pitch"), BoolArgumentType.getBool(context, "Repeat"), IntegerArgumentType.getInteger(context, "RepeatDelay")))
                                                        )))))
                );
            }
        }
        // Registered after the loop, so the fully built soundArgument with every category branch
        // hangs under the root literal.
        dispatcher.register(Commands.literal("mp:sound").requires((sender) -> sender.hasPermission(Commands.LEVEL_GAMEMASTERS)).then(soundArgument));
    }

    // components: sound source, then optional volume, pitch, repeat and repeat delay
    public static int execute(CommandContext<CommandSourceStack> context, Vec3 pos, boolean useDistance, Object... components) {
        ServerPlayer serverPlayerEntity = context.getSource().getPlayer();
        if (serverPlayerEntity != null) {
            String key;
            // Read from the context rather than passed in, since every branch sits under the same
            // Sound argument.
            ResourceLocation identifier = ResourceLocationArgument.getId(context, "Sound");
            // Holder.direct wraps a new variable-range event for the id instead of looking it up
            // in the sound registry, so an id missing from the registry still yields a payload.
            Holder<SoundEvent> soundEvent = Holder.direct(SoundEvent.createVariableRangeEvent(identifier));
            // Index 0 is always present, because every executes lambda passes the category first.
            SoundSource soundCategory = (SoundSource) components[0];
            // Missing trailing components fall back to defaults. For example, '/mp:sound <id>
            // master static 0.5' gives [MASTER, 0.5f], so volume is 0.5, pitch 1, repeat false and
            // delay 0. The casts unbox the values the lambdas supply, so these positions must
            // match their order.
            float volume = components.length > 1 ? (float) components[1] : 1f;
            float pitch = components.length > 2 ? (float) components[2] : 1f;
            boolean repeat = components.length > 3 ? (boolean) components[3] : false;
            int repeatDelay = components.length > 4 ? (int) components[4] : 0;
            // Only LocationalSoundCommandObject passes a non-null pos, so null selects the Static
            // payload and useDistance is not sent.
            if (pos != null) {
                serverPlayerEntity.connection.send(new SoundPayload.Stereo(soundEvent, soundCategory, pos, volume, pitch, useDistance, repeat, repeatDelay));
                key = "commands.sound.stereo";
            } else {
                serverPlayerEntity.connection.send(new SoundPayload.Static(soundEvent, soundCategory, volume, pitch, repeat, repeatDelay));
                key = "commands.sound.static";
            }
            // key is assigned exactly once on each branch above, which keeps it effectively final
            // for this lambda.
            context.getSource().sendSuccess(() -> Component.translatable(key, serverPlayerEntity.getName(), Component.translationArg(identifier)), true);
            return 1;
        }
        context.getSource().sendFailure(ERROR_PLAYER_ONLY);
        return 0;
    }

    private static class LocationalSoundCommandObject implements LiteralCommandObject {
        @Override
        public ArgumentBuilder<CommandSourceStack, ?> addArgumentsToBuilder(ArgumentBuilder<CommandSourceStack, ?> argument, Function<ArgumentBuilder<CommandSourceStack, ?>, ArgumentBuilder<CommandSourceStack, ?>> argumentAdder) {
            // Inserts 'stereo <Pos> <UseDistance>' between the category literal and the optional
            // chain. argumentAdder is applied to the UseDistance node, so every executes in the
            // chain has Pos and UseDistance in its context.
            return argument.then(Commands.literal("stereo"
            ).then(Commands.argument("Pos", Vec3Argument.vec3()).then(argumentAdder.apply(Commands.argument("UseDistance", BoolArgumentType.bool())))));
        }

        @Override
        public int execute(CommandContext<CommandSourceStack> context, Object... components) {
            // Both arguments precede every executes in this branch, so these reads always find a
            // value.
            Vec3 vec3d = Vec3Argument.getVec3(context, "Pos");
            boolean useDistance = BoolArgumentType.getBool(context, "UseDistance");
            return Sound.execute(context, vec3d, useDistance, components);
        }
    }

    private static class StaticSoundCommandObject implements LiteralCommandObject {
        @Override
        public ArgumentBuilder<CommandSourceStack, ?> addArgumentsToBuilder(ArgumentBuilder<CommandSourceStack, ?> argument, Function<ArgumentBuilder<CommandSourceStack, ?>, ArgumentBuilder<CommandSourceStack, ?>> argumentAdder) {
            return argument.then(argumentAdder.apply(Commands.literal("static")));
        }

        @Override
        public int execute(CommandContext<CommandSourceStack> context, Object... components) {
            // A null pos makes Sound.execute send a Static payload, and the false is not read on
            // that path.
            return Sound.execute(context, null, false, components);
        }
    }
}
