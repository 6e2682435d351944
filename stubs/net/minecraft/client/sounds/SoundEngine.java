// Stand-in for Minecraft's SoundEngine: holds the sounds started (each with its start delay in ticks) and the
// listener, which follows the camera.
package net.minecraft.client.sounds;

import com.mojang.blaze3d.audio.Listener;
import com.mojang.blaze3d.audio.ListenerTransform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

import net.minecraft.client.Camera;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps each started sound with its delay in started instead of playing it, unlike Minecraft's
 * engine; updateSource still turns the camera's rotation into the listener's transform.
 */
public class SoundEngine {
    public final List<Map.Entry<SoundInstance, Integer>> started = new ArrayList<>();
    private final SoundEngineExecutor executor = new SoundEngineExecutor();
    private final Listener listener = new Listener();
    private boolean loaded = true;

    public void play(SoundInstance sound, int delay) {
        started.add(Map.entry(sound, delay));
    }

    public void updateSource(Camera camera) {
        if (loaded && camera.isInitialized()) {
            Vector3f forward = new Vector3f(0.0F, 0.0F, -1.0F).rotate(camera.rotation());
            Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F).rotate(camera.rotation());
            ListenerTransform transform = new ListenerTransform(camera.getPosition(), new Vec3(forward), new Vec3(up));
            executor.execute(() -> listener.setTransform(transform));
        }
    }

    public Listener getListener() {
        return listener;
    }
}
