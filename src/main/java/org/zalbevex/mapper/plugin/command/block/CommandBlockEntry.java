package org.zalbevex.mapper.plugin.command.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.timers.TimerCallback;
import net.minecraft.world.level.timers.TimerQueue;

import org.zalbevex.mapper.plugin.schedule.CommandsCallback;

/**
 * The command lines of one "{...}" block, and once signed, how and when they are scheduled.
 */
public class CommandBlockEntry {
    private final List<String> commandLines = new ArrayList<>();
    private CommandSourceStack source;
    /**
     * APPEND holds until signature sets the type.
     */
    private ScheduleType scheduleType = ScheduleType.APPEND;
    /**
     * Ticks added to the game time when the task is scheduled.
     */
    private long delay;

    public static CommandBlockEntry empty() {
        return new CommandBlockEntry();
    }

    public void addCommandLine(String commandLine) {
        commandLines.add(commandLine);
    }

    /**
     * The id is not stored. executeTask takes it again.
     */
    public CommandBlockEntry signature(CommandSourceStack source, ScheduleType scheduleType, String id, long delay) {
        this.source = source;
        this.scheduleType = scheduleType;
        this.delay = delay;
        return this;
    }

    /**
     * Append adds another event under the id, replace first removes the id's pending events, and
     * loop schedules an event that schedules itself again each time it runs.
     */
    public void executeTask(String id, TimerQueue<MinecraftServer> queue, long gameTime) {
        CommandsCallback callback = new CommandsCallback(commandLines, source);
        switch (scheduleType) {
            case APPEND -> queue.schedule(id, gameTime + delay, callback);
            case REPLACE -> {
                queue.remove(id);
                queue.schedule(id, gameTime + delay, callback);
            }
            case LOOP -> queue.schedule(id, gameTime + delay, new TimerCallback<>() {
                @Override
                public void handle(MinecraftServer server, TimerQueue<MinecraftServer> timerQueue, long time) {
                    callback.handle(server, timerQueue, time);
                    // The next run is set from the time this one ran. Delay 20 from time 100 gives
                    // 120, then 140. Removing the id's pending event stops the loop.
                    timerQueue.schedule(id, time + delay, this);
                }
            });
        }
    }

    public enum ScheduleType {
        APPEND, REPLACE, LOOP
    }
}
