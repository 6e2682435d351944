// Stand-in for Minecraft's MapItemSavedData: a map's scale, lock and 128x128 colour bytes.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MapItemSavedData {
    public final byte scale;
    public final boolean locked;
    public final ResourceKey<Level> dimension;
    public byte[] colors = new byte[128 * 128];

    private MapItemSavedData(byte scale, boolean locked, ResourceKey<Level> dimension) {
        this.scale = scale;
        this.locked = locked;
        this.dimension = dimension;
    }

    public static MapItemSavedData createForClient(byte scale, boolean locked, ResourceKey<Level> dimension) {
        return new MapItemSavedData(scale, locked, dimension);
    }
}
