/*
 * Runs a fixed list of commands as a Minecraft timer callback: when the TimerQueue calls handle,
 * each command in the stored list runs in list order on the server, under the stored command
 * source.
 */
package org.zalbevex.mapper.plugin.schedule;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.timers.TimerCallback;
import net.minecraft.world.level.timers.TimerQueue;

import org.jetbrains.annotations.NotNull;

public class CommandsCallback implements TimerCallback<MinecraftServer> {
    final List<String> commands;
    final CommandSourceStack source;

    public CommandsCallback(List<String> commands, CommandSourceStack source) {
        this.commands = commands;
        this.source = source;
    }

    @Override
    public void handle(@NotNull MinecraftServer minecraftServer, @NotNull TimerQueue<MinecraftServer> timerQueue, long time) {
        for (String cmd: commands){
            // The source is wrapped with a result callback that throws a RuntimeException whenever
            // a command reports that it did not succeed.
            minecraftServer.getCommands().performPrefixedCommand(source.withCallback((success, result) -> {
                if (!success)
                    throw new RuntimeException();
            }), cmd);
        }
    }
}
