// Stand-in for Minecraft's SoundInstance: one sound to play, with where and how.
package net.minecraft.client.resources.sounds;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    ResourceLocation getLocation();

    SoundSource getSource();

    float getVolume();

    float getPitch();

    double getX();

    double getY();

    double getZ();

    boolean isRelative();

    static Random createUnseededRandom() {
        return new Random();
    }

    enum Attenuation {
        NONE, LINEAR
    }
}
