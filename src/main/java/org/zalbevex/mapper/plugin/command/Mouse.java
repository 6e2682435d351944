/*
 * Registers an operator-only "mp:mouse" command with three branches that control the executing
 * player's client mouse: cursor lock, unlock or default; a custom icon set or reset; and
 * per-button command bindings. Each handler first checks that the source is a player, then sends
 * the matching MousePayload variant over that player's connection. Event also records the binding
 * in MouseServerNetwork.BOUND, keyed by player UUID and button, before sending it. Cursor and icon
 * report success with broadcasting enabled; event reports nothing on success.
 */
package org.zalbevex.mapper.plugin.command;

import java.util.EnumMap;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.command.argument.CommandArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.MouseButtonArgumentType;
import org.zalbevex.mapper.plugin.network.server.MouseServerNetwork;
import org.zalbevex.mapper.plugin.payload.s2c.MousePayload;

public class Mouse implements ICommand {
    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        dispatcher.register(Commands.literal("mp:mouse").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("cursor")
                        .then(Commands.literal("lock")
                                .executes(context -> cursor(context, Cursor.LOCK)))
                        .then(Commands.literal("unlock")
                                .executes(context -> cursor(context, Cursor.UNLOCK)))
                        .then(Commands.literal("default")
                                .executes(context -> cursor(context, Cursor.DEFAULT))))
                .then(Commands.literal("icon")
                        .then(Commands.literal("set")
                                .then(Commands.argument("Image", ResourceLocationArgument.id())
                                        .executes(context -> icon(context, true, 0, 0, 1))
                                        .then(Commands.argument("OffsetX", IntegerArgumentType.integer())
                                                .then(Commands.argument("OffsetY", IntegerArgumentType.integer())
                                                        .then(Commands.argument("Scale", FloatArgumentType.floatArg(0.1f, 4f))
                                                                .executes(context -> icon(context, true,
                                                                        IntegerArgumentType.getInteger(context, "OffsetX"),
                                                                        IntegerArgumentType.getInteger(context, "OffsetY"),
                                                                        FloatArgumentType.getFloat(context, "Scale")))))))
                        )
                        .then(Commands.literal("reset")
                                .executes(context -> icon(context, false, 0, 0, 1)))
                )
                // Each event path sends its own mode code to the client
                .then(Commands.literal("event")
                        .then(Commands.argument("Button", MouseButtonArgumentType.button())
                                .then(Commands.literal("as")
                                        .then(Commands.literal("target")
                                                .then(Commands.literal("run")
                                                        .then(Commands.argument("Command", CommandArgumentType.command())
                                                                .executes(context -> event(context, 1))))))
                                .then(Commands.literal("at")
                                        .then(Commands.literal("pos")
                                                .then(Commands.literal("run")
                                                        .then(Commands.argument("Command", CommandArgumentType.command())
                                                                .executes(context -> event(context, 2)))))
                                        .then(Commands.literal("block_pos")
                                                .then(Commands.literal("run")
                                                        .then(Commands.argument("Command", CommandArgumentType.command())
                                                                .executes(context -> event(context, 3))))))
                                .then(Commands.literal("facing")
                                        .then(Commands.literal("target")
                                                .then(Commands.literal("run")
                                                        .then(Commands.argument("Command", CommandArgumentType.command())
                                                                .executes(context -> event(context, 5)))))
                                        .then(Commands.literal("pos")
                                                .then(Commands.literal("run")
                                                        .then(Commands.argument("Command", CommandArgumentType.command())
                                                                .executes(context -> event(context, 10)))))
                                        .then(Commands.literal("block_pos")
                                                .then(Commands.literal("run")
                                                        .then(Commands.argument("Command", CommandArgumentType.command())
                                                                .executes(context -> event(context, 15))))))
                                .then(Commands.literal("run")
                                        .then(Commands.argument("Command", CommandArgumentType.command())
                                                .executes(context -> event(context, 0)))))));
    }

    /**
     * Returns 1 after sending the cursor's numeric id, with feedback from the constant's
     * translation key and the player's name. Returns 0 when the source is not a player.
     */
    private static int cursor(CommandContext<CommandSourceStack> context, Cursor cursor) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            // Only the id crosses the network: -1 for DEFAULT, 0 for LOCK and 1 for UNLOCK.
            player.connection.send(new MousePayload.Cursor(cursor.id()));
            context.getSource().sendSuccess(() -> Component.translatable(cursor.key(), player.getName()), true);
            return 1;
        } else {
            context.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    /**
     * Shared by icon set and reset; set chooses whether the Image argument is read and which
     * feedback key is used.
     */
    private static int icon(CommandContext<CommandSourceStack> context, boolean set, int offsetX, int offsetY, float scale) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            // The reset path has no Image argument, and reading it there would throw, so a
            // placeholder location from MapperPlugin.ResourceLocationMod("null") is built instead.
            ResourceLocation resourceLocation = set ? ResourceLocationArgument.getId(context, "Image") : MapperPlugin.ResourceLocationMod("null");
            String key = set ? "commands.mouse.icon.set" : "commands.mouse.icon.reset";
            // Offsets and scale are passed on unchanged; the argument types have already enforced
            // their ranges.
            player.connection.send(new MousePayload.Icon(resourceLocation, offsetX, offsetY, scale));
            context.getSource().sendSuccess(() -> Component.translatable(key, player.getName()), true);
            return 1;
        } else {
            context.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    /**
     * Keeps the binding on the server, for the click to name, sends the command string to the
     * client as text and reports no success message of its own.
     */
    private static int event(CommandContext<CommandSourceStack> context, int mode) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player != null) {
            MouseButtonArgumentType.Enum button = MouseButtonArgumentType.getButton(context, "Button");
            String command = CommandArgumentType.getCommand(context, "Command");
            MousePayload.EventFromServer binding = new MousePayload.EventFromServer(button, mode, command);
            // The first binding for a player creates an EnumMap keyed by button. A later binding
            // for the same button replaces the earlier one, so each player holds at most one
            // binding per button.
            MouseServerNetwork.BOUND.computeIfAbsent(player.getUUID(), uuid -> new EnumMap<>(MouseButtonArgumentType.Enum.class)).put(button, binding);
            // The same record instance is both stored and sent, so server and client receive
            // identical button, mode and command values.
            player.connection.send(binding);
            return 1;
        } else {
            context.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    /**
     * Cursor states for the cursor branch: id is the number sent to the client and key is the
     * translation key for feedback.
     */
    public enum Cursor implements StringRepresentable {
        DEFAULT(-1, "commands.mouse.cursor.default"),
        LOCK(0, "commands.mouse.cursor.lock"),
        UNLOCK(1, "commands.mouse.cursor.unlock");

        private final int id;
        private final String key;

        Cursor(int id, String key) {
            this.id = id;
            this.key = key;
        }

        public int id() {
            return this.id;
        }

        public String key() {
            return this.key;
        }

        @Override
        public @NotNull String getSerializedName() {
            // The constant name in lower case, for example UNLOCK becomes "unlock".
            return this.name().toLowerCase();
        }
    }

}
