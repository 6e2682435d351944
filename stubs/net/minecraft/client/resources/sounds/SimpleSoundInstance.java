// Stand-in for Minecraft's SimpleSoundInstance: a sound instance holding what it was made with.
package net.minecraft.client.resources.sounds;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public record SimpleSoundInstance(ResourceLocation getLocation, SoundSource getSource, float getVolume, float getPitch, Random random, boolean looping,
                                  int delay, SoundInstance.Attenuation attenuation, double getX, double getY, double getZ, boolean isRelative) implements SoundInstance {
}
