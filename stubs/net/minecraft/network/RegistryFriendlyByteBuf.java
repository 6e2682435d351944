// Stand-in for Minecraft's RegistryFriendlyByteBuf: the play-phase buffer that payloads are written to.
package net.minecraft.network;

/**
 * Minecraft's version also carries registry access; this one adds nothing.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
