/*
 * Builds the operator-only mp:gui command tree and turns each runnable branch into one packet for
 * the executing player's client. "create URL" opens a page at zero offsets, "create URL offsetX
 * offsetY Force isBlur" opens it with explicit values, and a bare "create" sends the close packet.
 * The "send" branches come from the SendCommandObject implementations. Each one decides whether a
 * FileName argument comes before the script arguments, and send() compares its type string to
 * choose the packet fields. Each handler needs a player source; any other source gets
 * ERROR_PLAYER_ONLY and result 0.
 */
package org.zalbevex.mapper.plugin.command;

import com.google.common.collect.ImmutableList;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.function.Function;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.command.argument.WebSizeArgumentType;
import org.zalbevex.mapper.plugin.payload.s2c.CefBrowserPacketPayload;
import org.zalbevex.mapper.plugin.payload.s2c.GUIPayload;

public class GUI implements ICommand {
    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        // One entry per "send" variant; the loop below grafts one subtree per entry, so adding a
        // variant here plus a matching branch in send() is enough to expose it.
        List<SendCommandObject> COMMAND_OBJECTS = ImmutableList.of(
                new SendDirectObject(), new SendFileNameObject()
        );

        // Only the URL alone or all five create arguments are runnable, because offsetX, offsetY
        // and Force carry no executes. The final executes belongs to the "create" literal itself,
        // so "mp:gui create" with nothing after it closes the GUI. createBuilder turns the
        // registered node back into a builder for the same literal, which lets the send branches
        // be attached and registered a second time under the same name.
        LiteralArgumentBuilder<CommandSourceStack> literalArgumentBuilder = dispatcher.register(
                Commands.literal("mp:gui")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("create")
                                .then(Commands.argument("URL", StringArgumentType.string())
                                        .executes(commandContext -> create(commandContext, "0px", "0px", false, true))
                                        .then(Commands.argument("offsetX", WebSizeArgumentType.webSize())
                                                .then(Commands.argument("offsetY", WebSizeArgumentType.webSize())
                                                        .then(Commands.argument("Force", BoolArgumentType.bool())
                                                                .then(Commands.argument("isBlur", BoolArgumentType.bool())
                                                                        .executes(commandContext -> create(
                                                                                commandContext,
                                                                                WebSizeArgumentType.getWebString(commandContext, "offsetX"),
                                                                                WebSizeArgumentType.getWebString(commandContext, "offsetY"),
                                                                                BoolArgumentType.getBool(commandContext, "Force"),
                                                                                BoolArgumentType.getBool(commandContext, "isBlur")
                                                                        ))
                                                                )))))
                                .executes(GUI::close))
        ).createBuilder();

        // Each pass makes a fresh "send" literal. When the builder is registered at the end,
        // Brigadier merges same-named children, so "direct" and "filename" both end up under a
        // single "send" node.
        for (GUI.SendCommandObject object : COMMAND_OBJECTS) {
            // The lambda is the argumentAdder each variant applies at its own point. One string
            // ends at jsString and runs without storage. Two tokens go through jsFunctionName and
            // Storage and run with storage. For example, "send direct fn minecraft:data" reaches
            // send(ctx, "direct", true).
            literalArgumentBuilder.then(
                    object.addArgumentsToBuilder(
                            Commands.literal("send"),
                            builder -> builder
                                    .then(Commands.argument("jsString", StringArgumentType.string())
                                            .executes(commandContext -> send(commandContext, object.getType(), false)))
                                    .then(Commands.argument("jsFunctionName", StringArgumentType.string())
                                            .then(Commands.argument("Storage", ResourceLocationArgument.id())
                                                    .suggests((commandContext, suggestionsBuilder)
                                                            -> SharedSuggestionProvider.suggestResource(
                                                            commandContext.getSource().getServer().getCommandStorage().keys(), suggestionsBuilder))
                                                    .executes(commandContext -> send(commandContext, object.getType(), true)))
                                    )));
        }
        // Re-registering the same literal merges the new send children into the existing mp:gui
        // node instead of replacing the create branch.
        dispatcher.register(literalArgumentBuilder);
    }

    /**
     * The storage flag picks the packet kind: RunFunctionWithParameters carries an NBT compound,
     * and SendJsString carries raw script text. The type picks the file field. "direct" passes an
     * empty file name with the flag true, and "filename" passes the parsed FileName with the flag
     * false.
     */
    private static int send(CommandContext<CommandSourceStack> commandContext, String type, boolean storage) {
        ServerPlayer player = commandContext.getSource().getPlayer();
        if (player != null) {
            if (storage) {
                String jsFunctionName = StringArgumentType.getString(commandContext, "jsFunctionName");
                ResourceLocation resourceLocation = ResourceLocationArgument.getId(commandContext, "Storage");
                // The whole compound stored under that id becomes the function's parameters; its
                // contents are not inspected here.
                CompoundTag nbt = commandContext.getSource().getServer().getCommandStorage().get(resourceLocation);
                if (type.equals("direct")) {
                    player.connection.send(new CefBrowserPacketPayload.RunFunctionWithParameters("", jsFunctionName, true, nbt));
                } else if (type.equals("filename")) {
                    // FileName exists only in the filename subtree, so it is read only inside that
                    // branch; reading it on the direct path would throw because the argument was
                    // never parsed.
                    String fileName = StringArgumentType.getString(commandContext, "FileName");
                    player.connection.send(new CefBrowserPacketPayload.RunFunctionWithParameters(fileName, jsFunctionName, false, nbt));
                }
            } else {
                String jsString = StringArgumentType.getString(commandContext, "jsString");
                if (type.equals("direct")) {
                    player.connection.send(new CefBrowserPacketPayload.SendJsString("", jsString, true));
                } else if (type.equals("filename")) {
                    String fileName = StringArgumentType.getString(commandContext, "FileName");
                    player.connection.send(new CefBrowserPacketPayload.SendJsString(fileName, jsString, false));
                }
            }
            // The true argument also logs the success message to other operators, not just the
            // sender.
            commandContext.getSource().sendSuccess(() -> Component.translatable("commands.gui.send.apply", player.getName()), true);
            return 1;
        } else {
            commandContext.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    /**
     * The URL always comes from the context, while the offsets and flags are parameters so the
     * short form can supply "0px", "0px", false and true without parsing them.
     */
    private static int create(
            CommandContext<CommandSourceStack> commandContext,
            String offsetX, String offsetY,
            boolean force, boolean isBlur
    ) {
        ServerPlayer player = commandContext.getSource().getPlayer();
        if (player != null) {
            String url = StringArgumentType.getString(commandContext, "URL");
            player.connection.send(new GUIPayload(url, offsetX, offsetY, force, isBlur));
            commandContext.getSource().sendSuccess(() -> Component.translatable("commands.gui.create.apply", player.getName()), true);
            return 1;
        } else {
            commandContext.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    private static int close(CommandContext<CommandSourceStack> commandContext) {
        ServerPlayer player = commandContext.getSource().getPlayer();
        if (player != null) {
            // Closing reuses GUIPayload with the URL string "null", empty offsets and both flags
            // true, instead of a separate packet type.
            player.connection.send(new GUIPayload("null", "", "", true, true));
            commandContext.getSource().sendSuccess(() -> Component.translatable("commands.gui.reset", player.getName()), true);
            return 1;
        } else {
            commandContext.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    /**
     * Pairs a subtree shape with the type string that send() compares against, so both must change
     * together.
     */
    private interface SendCommandObject extends LiteralCommandObject {
        @NotNull String getType();
    }

    private static class SendDirectObject implements SendCommandObject {
        @Override
        public @NotNull ArgumentBuilder<CommandSourceStack, ?> addArgumentsToBuilder(@NotNull ArgumentBuilder<CommandSourceStack, ?> argument, @NotNull Function<ArgumentBuilder<CommandSourceStack, ?>, ArgumentBuilder<CommandSourceStack, ?>> argumentAdder) {
            // The adder is applied straight to the "direct" literal, so the script arguments
            // follow it immediately.
            return argument.then(argumentAdder.apply(Commands.literal("direct")));
        }

        @Override
        public @NotNull String getType() {
            // Must equal the "direct" literal tested in send(), or that branch sends nothing.
            return "direct";
        }
    }

    private static class SendFileNameObject implements SendCommandObject {
        @Override
        public @NotNull ArgumentBuilder<CommandSourceStack, ?> addArgumentsToBuilder(@NotNull ArgumentBuilder<CommandSourceStack, ?> argument, @NotNull Function<ArgumentBuilder<CommandSourceStack, ?>, ArgumentBuilder<CommandSourceStack, ?>> argumentAdder) {
            // Inserts the FileName string between "filename" and the script arguments, so every
            // executes under this branch has FileName in its context.
            return argument.then(Commands.literal("filename").then(argumentAdder.apply(Commands.argument("FileName", StringArgumentType.string()))));
        }

        @Override
        public @NotNull String getType() {
            // Must equal the "filename" literal tested in send().
            return "filename";
        }
    }
}
