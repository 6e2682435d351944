// Stand-in for Minecraft's ParticleOptions: a particle kind with its options.
package net.minecraft.core.particles;

/**
 * Minecraft's version also declares getType().
 */
public interface ParticleOptions {
}
