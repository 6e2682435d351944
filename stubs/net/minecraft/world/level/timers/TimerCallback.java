// Stand-in for Minecraft's TimerCallback: what a scheduled event does when its time comes.
package net.minecraft.world.level.timers;

public interface TimerCallback<T> {
    void handle(T obj, TimerQueue<T> queue, long time);
}
