// Stand-in for Minecraft's SoundEngineExecutor: the sound thread's task queue (plain: runs each task at once).
package net.minecraft.client.sounds;

public class SoundEngineExecutor {
    public void execute(Runnable task) {
        task.run();
    }
}
