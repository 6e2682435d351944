/*
 * Registers the operator-only mp:hud command with add, clear and send branches, each forwarding a
 * HUD resource id to the executing player's client. It keeps a per-player count of added HUDs in
 * HudManager's static addedCount map, keyed by the player's scoreboard name. add increments the
 * count and pushes all of the player's current scores before the Add packet. clear decrements the
 * count, or zeroes it on reset, and once it drops to zero or below it removes the player from
 * HudManager's maps and sends a reset score packet. send forwards an NBT argument to a HUD without
 * touching the counts.
 */
package org.zalbevex.mapper.plugin.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.CompoundTagArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ScoreHolder;

import org.zalbevex.mapper.plugin.MapperPlugin;
import org.zalbevex.mapper.plugin.manager.HudManager;
import org.zalbevex.mapper.plugin.payload.s2c.HUDPayload;
import org.zalbevex.mapper.plugin.payload.s2c.PrivateScorePayload;

public class Hud implements ICommand {
    /**
     * This instance is used only to list HUD ids for suggestions; the counters are static fields
     * on HudManager.
     */
    private static final HudManager hudManager = new HudManager();

    @Override
    public void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext, Commands.CommandSelection commandSelection) {
        dispatcher.register(
                Commands.literal("mp:hud")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("add")
                                .then(Commands.argument("Path", ResourceLocationArgument.id())
                                        .suggests((commandContext, builder) -> suggestHud(builder))
                                        .executes(Hud::add)))
                        .then(Commands.literal("clear")
                                .then(Commands.argument("Path", ResourceLocationArgument.id())
                                        .executes(commandContext -> clear(commandContext, ResourceLocationArgument.getId(commandContext, "Path"), false)))
                                .executes(commandContext -> clear(commandContext, MapperPlugin.ResourceLocationMod("hud/clear"), true)))
                        .then(Commands.literal("send")
                                .then(Commands.argument("Path", ResourceLocationArgument.id())
                                        .suggests((commandContext, builder) -> suggestHud(builder))
                                        .then(Commands.argument("Argument", CompoundTagArgument.compoundTag())
                                                .executes(Hud::send))))
        );
    }

    /**
     * A HUD added twice gives a count of 2, and only the second plain clear brings it back to
     * zero.
     */
    private static int add(CommandContext<CommandSourceStack> commandContext) {
        ServerPlayer player = commandContext.getSource().getPlayer();
        if (player != null) {
            ResourceLocation resourceLocation = ResourceLocationArgument.getId(commandContext, "Path");

            ScoreHolder scoreHolder = ScoreHolder.fromGameProfile(player.getGameProfile());
            String scoreboardName = scoreHolder.getScoreboardName();
            // getOrDefault makes the first add for a player store 1 rather than failing on a
            // missing key.
            HudManager.addedCount.put(scoreboardName, (HudManager.addedCount.getOrDefault(scoreboardName, 0) + 1));
            // Scores are sent before the Add packet, so they go out ahead of it on the same
            // connection.
            updateScore2Client(player, commandContext.getSource().getServer().getScoreboard());

            player.connection.send(new HUDPayload.Add(resourceLocation));
            commandContext.getSource().sendSuccess(() -> Component.translatable("commands.hud.apply", player.getName()), true);
            return 1;
        } else {
            commandContext.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    private static int clear(CommandContext<CommandSourceStack> commandContext, ResourceLocation resourceLocation, boolean reset) {
        ServerPlayer player = commandContext.getSource().getPlayer();
        if (player != null) {
            ScoreHolder scoreHolder = ScoreHolder.fromGameProfile(player.getGameProfile());
            String scoreboardName = scoreHolder.getScoreboardName();

            // The entry exists right after this put, so the test below depends only on the count.
            // Example: count 2 becomes 1 and is kept; count 1 becomes 0 and is removed; with no
            // entry, a plain clear stores -1, which is also removed; reset always stores 0 and
            // removes it.
            HudManager.addedCount.put(scoreboardName, reset ? 0 : HudManager.addedCount.getOrDefault(scoreboardName, 0) - 1);
            if (HudManager.addedCount.containsKey(scoreboardName) && HudManager.addedCount.get(scoreboardName) <= 0) {
                HudManager.scoreHolders.remove(scoreboardName);
                HudManager.addedCount.remove(scoreboardName);
                // Sends an empty objective name, zero and the flag true, whereas
                // updateScore2Client always passes false.
                player.connection.send(new PrivateScorePayload("", 0, true));
            }

            // The Clear packet goes out whether or not the count reached zero, so the client
            // always drops the named HUD.
            player.connection.send(new HUDPayload.Clear(resourceLocation, reset));
            String translationKey = reset ? "commands.hud.reset" : "commands.hud.clear";
            commandContext.getSource().sendSuccess(() -> Component.translatable(translationKey, player.getName()), true);
            return 1;
        } else {
            commandContext.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    /**
     * The compound is passed through as parsed; which keys matter is decided by the HUD on the
     * client.
     */
    private static int send(CommandContext<CommandSourceStack> commandContext) {
        ServerPlayer player = commandContext.getSource().getPlayer();
        if (player != null) {
            ResourceLocation resourceLocation = ResourceLocationArgument.getId(commandContext, "Path");
            CompoundTag nbt = CompoundTagArgument.getCompoundTag(commandContext, "Argument");

            player.connection.send(new HUDPayload.Send(resourceLocation, nbt));
            commandContext.getSource().sendSuccess(() -> Component.translatable("commands.hud.send", player.getName()), true);
            return 1;
        } else {
            commandContext.getSource().sendFailure(ERROR_PLAYER_ONLY);
            return 0;
        }
    }

    /**
     * Sends one PrivateScorePayload per objective in which the player has a score, using the
     * objective's name and value; a player with no scores gets no packets. It is public and takes
     * the scoreboard as a parameter, so callers outside this command can push the same update.
     */
    public static void updateScore2Client(ServerPlayer player, ServerScoreboard scoreboard) {
        Object2IntMap<Objective> map = scoreboard.listPlayerScores(ScoreHolder.fromGameProfile(player.getGameProfile()));
        map.forEach((objective, value) -> player.connection.send(new PrivateScorePayload(objective.getName(), value, false)));
    }

    private static CompletableFuture<Suggestions> suggestHud(SuggestionsBuilder builder) {
        // suggestResource filters the HudManager ids by what has already been typed in the Path
        // argument.
        return SharedSuggestionProvider.suggestResource(hudManager.getResourceLocations(), builder);
    }
}
