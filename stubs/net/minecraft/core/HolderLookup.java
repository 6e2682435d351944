// Stand-in for Minecraft's HolderLookup: only its Provider, which text parsing takes (no registry is looked up here).
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
