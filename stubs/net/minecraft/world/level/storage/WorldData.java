// Stand-in for Minecraft's WorldData: the world's saved data, here the overworld's level data.
package net.minecraft.world.level.storage;

public class WorldData {
    private final ServerLevelData overworldData = new ServerLevelData();

    public ServerLevelData overworldData() {
        return overworldData;
    }
}
