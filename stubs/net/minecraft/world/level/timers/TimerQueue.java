// Stand-in for Minecraft's TimerQueue: events by id, run in trigger-time order once their game time comes.
package net.minecraft.world.level.timers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TimerQueue<T> {
    private record Event<T>(String id, long triggerTime, long sequence, TimerCallback<T> callback) {
    }

    private final List<Event<T>> events = new ArrayList<>();
    private long sequence;

    public void schedule(String id, long triggerTime, TimerCallback<T> callback) {
        // Adds a duplicate id and trigger time, which Minecraft skips.
        events.add(new Event<>(id, triggerTime, sequence++, callback));
    }

    public int remove(String id) {
        int before = events.size();
        events.removeIf(event -> event.id().equals(id));
        return before - events.size();
    }

    public void tick(T obj, long gameTime) {
        List<Event<T>> due = events.stream().filter(e -> e.triggerTime() <= gameTime)
                .sorted(Comparator.comparingLong(Event<T>::triggerTime).thenComparingLong(Event::sequence)).toList();
        events.removeAll(due);
        due.forEach(event -> event.callback().handle(obj, this, gameTime));
    }
}
