// Stand-in for Minecraft's ClientLevel: the client's view of the world. It sees the server level's entities and
// block entities, with the client's own players in place of the server's players.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;
    /**
     * The particles spawned, with where; the host empties it when it shows them.
     */
    public final List<Map.Entry<ParticleOptions, Vec3>> particles = new ArrayList<>();

    public ClientLevel(ServerLevel serverLevel) {
        this.serverLevel = serverLevel;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public GameRules getGameRules() {
        return serverLevel.getGameRules();
    }

    @Override
    public long getGameTime() {
        return serverLevel.getGameTime();
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities);
        serverLevel.getEntities().stream().filter(e -> !(e instanceof ServerPlayer)).forEach(all::add);
        return all;
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        // Only recorded; Minecraft hands the particle to its particle engine.
        particles.add(Map.entry(particle, new Vec3(x, y, z)));
    }

    public MapItemSavedData getMapData(MapId id) {
        return serverLevel.getMapData(id);
    }

    public Collection<TheEndGatewayBlockEntity> getBlockEntities() {
        return serverLevel.getBlockEntities();
    }

    public Iterable<Entity> entitiesForRendering() {
        return getEntities();
    }
}
