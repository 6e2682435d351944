// Stand-in for Minecraft's ServerLevel: the server's world; each tick runs scheduled events, then ticks entities and
// block entities.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final GameRules gameRules = new GameRules();

    private final Map<Integer, MapItemSavedData> maps = new HashMap<>();
    /**
     * The end gateway is the one block here with a block entity.
     */
    private final Map<BlockPos, TheEndGatewayBlockEntity> blockEntities = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public GameRules getGameRules() {
        return gameRules;
    }

    public Entity getEntity(UUID uuid) {
        return entities.stream().filter(e -> e.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public MapId getFreeMapId() {
        // Takes the number of stored maps as the next id, where Minecraft keeps a saved counter of
        // issued map ids.
        return new MapId(maps.size());
    }

    public void setMapData(MapId id, MapItemSavedData data) {
        maps.put(id.id(), data);
    }

    public MapItemSavedData getMapData(MapId id) {
        return maps.get(id.id());
    }

    public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    public void addDuringTeleport(Entity entity) {
        addFreshEntity(entity);
    }

    public void setBlockEntity(TheEndGatewayBlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public Collection<TheEndGatewayBlockEntity> getBlockEntities() {
        return blockEntities.values();
    }

    /**
     * Takes no argument, where Minecraft's tick is given a BooleanSupplier for the time left in
     * the tick.
     */
    public void tick() {
        gameTime++;
        server.getWorldData().overworldData().getScheduledEvents().tick(server, gameTime);
        entities.removeIf(e -> !e.isAlive());
        List.copyOf(entities).forEach(Entity::tick);
        blockEntities.values().forEach(TheEndGatewayBlockEntity::tick);
    }
}
