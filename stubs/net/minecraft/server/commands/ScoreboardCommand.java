// Stand-in for Minecraft's ScoreboardCommand: "objectives add <name> dummy" and "players set|reset" by holder name.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;

public class ScoreboardCommand {
    private static final DynamicCommandExceptionType ERROR_DUPLICATE = new DynamicCommandExceptionType(name -> Component.translatable("commands.scoreboard.objectives.add.duplicate", name));
    private static final DynamicCommandExceptionType ERROR_UNKNOWN = new DynamicCommandExceptionType(name -> Component.translatable("arguments.objective.notFound", name));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Accepts only the dummy criterion with no display name, and holders only as bare words,
        // where Minecraft takes any criterion, an optional display name, and selectors or "*" as
        // holders.
        dispatcher.register(Commands.literal("scoreboard").requires(source -> source.hasPermission(2))
                .then(Commands.literal("objectives").then(Commands.literal("add").then(Commands.argument("objective", StringArgumentType.word())
                        .then(Commands.literal("dummy").executes(context -> {
                            String name = StringArgumentType.getString(context, "objective");
                            Scoreboard scoreboard = context.getSource().getServer().getScoreboard();
                            if (scoreboard.getObjective(name) != null) throw ERROR_DUPLICATE.create(name);
                            scoreboard.addObjective(name);
                            context.getSource().sendSuccess(() -> Component.translatable("commands.scoreboard.objectives.add.success", name), true);
                            return 1;
                        })))))
                .then(Commands.literal("players")
                        .then(Commands.literal("set").then(Commands.argument("targets", StringArgumentType.word()).then(Commands.argument("objective", StringArgumentType.word())
                                .then(Commands.argument("score", IntegerArgumentType.integer()).executes(context -> {
                                    String holder = StringArgumentType.getString(context, "targets"), name = StringArgumentType.getString(context, "objective");
                                    int score = IntegerArgumentType.getInteger(context, "score");
                                    Scoreboard scoreboard = context.getSource().getServer().getScoreboard();
                                    Objective objective = scoreboard.getObjective(name);
                                    if (objective == null) throw ERROR_UNKNOWN.create(name);
                                    scoreboard.setScore(ScoreHolder.forNameOnly(holder), objective, score);
                                    context.getSource().sendSuccess(() -> Component.translatable("commands.scoreboard.players.set.success.single", name, holder, score), true);
                                    return score;
                                })))))
                        .then(Commands.literal("reset").then(Commands.argument("targets", StringArgumentType.word()).executes(context -> {
                            // Always clears all of the holder's scores, where Minecraft's reset
                            // also takes an optional objective so that only one score is cleared.
                            String holder = StringArgumentType.getString(context, "targets");
                            context.getSource().getServer().getScoreboard().resetAllPlayerScores(ScoreHolder.forNameOnly(holder));
                            context.getSource().sendSuccess(() -> Component.translatable("commands.scoreboard.players.reset.all.single", holder), true);
                            return 1;
                        })))));
    }
}
