// Stand-in for Minecraft's SoundManager: the client's sound front end, handing everything to its engine.
package net.minecraft.client.sounds;

import net.minecraft.client.Camera;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public final SoundEngine soundEngine = new SoundEngine();

    public void play(SoundInstance sound) {
        soundEngine.play(sound, 0);
    }

    public void playDelayed(SoundInstance sound, int delay) {
        soundEngine.play(sound, delay);
    }

    public void updateSource(Camera camera) {
        soundEngine.updateSource(camera);
    }
}
