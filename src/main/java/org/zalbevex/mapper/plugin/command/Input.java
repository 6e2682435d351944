/*
 * Registers the operator-only mp:input command and sends InputPayload packets to the executing
 * player's client. "permission" enables or disables one permission enum value, or with no state
 * resets by enabling ALL. "cooldown" resolves a free-text target against CooldownTarget and sends
 * its ordinal as a byte with a maximum cooldown, or sends -1 for both when no target is given.
 * "operate" forwards an operate enum value without a success message. Sources that are not players
 * get this class's ERROR_PLAYER_ONLY and result 0.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.zalbevex.mapper.plugin.command.argument.enums.InputOperateArgumentType;
import org.zalbevex.mapper.plugin.command.argument.enums.InputPermissionArgumentType;
import org.zalbevex.mapper.plugin.payload.s2c.InputPayload;

public class Input implements ICommand {
    /**
     * Hides ICommand's ERROR_PLAYER_ONLY, with the same translation key.
     */
    private static final Component ERROR_PLAYER_ONLY = Component.translatable("command.target.player.only");

    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        dispatcher.register(
                Commands.literal("mp:input")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("permission")
                                .then(Commands.argument("Permission", InputPermissionArgumentType.permission())
                                        .then(Commands.literal("enabled")
                                                .executes(commandContext -> permission(commandContext, true)))
                                        .then(Commands.literal("disabled")
                                                .executes(commandContext -> permission(commandContext, false)))
                                        .executes(Input::permissionReset)))
                        .then(Commands.literal("cooldown")
                                .then(Commands.argument("Target", StringArgumentType.string())
                                        .suggests((commandContext, builder) -> suggestCooldownTargetType(builder))
                                        .executes(commandContext -> cooldownSet(commandContext, -1))
                                        .then(Commands.argument("MaxCooldown", IntegerArgumentType.integer(0, 10000))
                                                .executes(commandContext -> cooldownSet(commandContext, IntegerArgumentType.getInteger(commandContext, "MaxCooldown")))))
                                .executes(Input::cooldownReset))
                        .then(Commands.literal("operate")
                                .then(Commands.argument("Operate", InputOperateArgumentType.operate())
                                        .executes(Input::operate)))
        );
    }

    private static int permission(CommandContext<CommandSourceStack> commandContext, boolean value) {
        ServerPlayer player = commandContext.getSource().getPlayer();
        if (player != null) {
            InputPermissionArgumentType.Enum permission = InputPermissionArgumentType.getPermission(commandContext, "Permission");

            player.connection.send(new InputPayload.Permission(permission, value));
            String translationKey = value ? "commands.input.permission.apply.enabled" : "commands.input.permission.apply.disabled";
            commandContext.getSource().sendSuccess(() -> Component.translatable(translationKey, player.getName(), permission.name()), true);
            return 1;
        } else {
            commandContext.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    private static int permissionReset(CommandContext<CommandSourceStack> commandContext) {
        ServerPlayer player = commandContext.getSource().getPlayer();
        if (player != null) {
            player.connection.send(new InputPayload.Permission(InputPermissionArgumentType.Enum.ALL, true));
            commandContext.getSource().sendSuccess(() -> Component.translatable("commands.input.permission.reset", player.getName()), true);
            return 1;
        } else {
            commandContext.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    /**
     * Example: "use" becomes "USE", which is CooldownTarget.USE with ordinal 1, so the byte 1 is
     * sent. "jump" makes valueOf throw, and the player sees the commands.input.invalid error with
     * "JUMP". The sent byte is the declaration index, so reordering CooldownTarget changes what
     * the client receives.
     */
    private static int cooldownSet(CommandContext<CommandSourceStack> commandContext, int cooldown) throws CommandSyntaxException {
        ServerPlayer player = commandContext.getSource().getPlayer();
        if (player != null) {
            String targetName = StringArgumentType.getString(commandContext, "Target");
            byte cooldownTarget;
            try {
                // Uppercasing with Locale.ROOT makes matching case-insensitive and independent of
                // the server's default locale, so "Use" and "use" both resolve.
                cooldownTarget = (byte) (CooldownTarget.valueOf(targetName.toUpperCase(Locale.ROOT)).ordinal());
            } catch (IllegalArgumentException e) {
                // Converting to a CommandSyntaxException makes Brigadier report the error to the
                // sender instead of surfacing an uncaught IllegalArgumentException.
                throw new SimpleCommandExceptionType(Component.translatable("commands.input.invalid", targetName.toUpperCase(Locale.ROOT))).create();
            }
            player.connection.send(new InputPayload.Cooldown(cooldownTarget, cooldown));
            commandContext.getSource().sendSuccess(() -> Component.translatable("commands.input.cooldown.apply", player.getName(), targetName.toUpperCase(Locale.ROOT)), true);
            return 1;
        } else {
            commandContext.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    private static int cooldownReset(CommandContext<CommandSourceStack> commandContext) {
        ServerPlayer player = commandContext.getSource().getPlayer();
        if (player != null) {
            // The target byte -1 lies outside the enum's ordinals 0 to 3.
            player.connection.send(new InputPayload.Cooldown((byte) -1, -1));
            commandContext.getSource().sendSuccess(() -> Component.translatable("commands.input.permission.reset", player.getName()), true);
            return 1;
        } else {
            commandContext.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    /**
     * Unlike the other handlers, this one reports nothing to the sender on success.
     */
    private static int operate(CommandContext<CommandSourceStack> commandContext) {
        ServerPlayer player = commandContext.getSource().getPlayer();
        if (player != null) {
            InputOperateArgumentType.Enum operate = InputOperateArgumentType.getOperate(commandContext, "Operate");

            player.connection.send(new InputPayload.Operate(operate));
            return 1;
        } else {
            commandContext.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    /**
     * Ordinals 0 to 3 are sent as the target byte, so declaration order matters. ALL holds the
     * other three as children, while each single target has an empty child array.
     */
    public enum CooldownTarget {
        ATTACK(new CooldownTarget[0]),
        USE(new CooldownTarget[0]),
        SPACE(new CooldownTarget[0]),
        /**
         * ALL may name the other constants in its arguments because they are declared, and so
         * initialized, before it; ALL.getChild() yields ATTACK, USE and SPACE.
         */
        ALL(CooldownTarget.ATTACK, CooldownTarget.USE, CooldownTarget.SPACE);

        private final CooldownTarget[] child;

        CooldownTarget(CooldownTarget... child) {
            this.child = child;
        }

        public CooldownTarget[] getChild() {
            // Returns the stored array itself, so a caller writing into it changes it for every
            // later caller.
            return child;
        }
    }

    /**
     * Lowercases the enum names and offers those that start with the remaining input, lowercased;
     * typing "a" suggests "attack" and "all", and empty input suggests all four.
     */
    private CompletableFuture<Suggestions> suggestCooldownTargetType(SuggestionsBuilder builder) {
        List<String> targetOptions = Arrays.stream(CooldownTarget.values()).map(Enum::name).map(String::toLowerCase).toList();
        String input = builder.getRemaining().toLowerCase();
        targetOptions.stream().filter(option -> option.startsWith(input)).forEach(builder::suggest);
        return builder.buildFuture();
    }
}
