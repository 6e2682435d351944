// Stand-in for Minecraft's ServerLevel: the server's world; each tick runs scheduled events, then ticks entities.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final GameRules gameRules = new GameRules();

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

    public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    public void addDuringTeleport(Entity entity) {
        addFreshEntity(entity);
    }

    public void tick() {
        gameTime++;
        server.getWorldData().overworldData().getScheduledEvents().tick(server, gameTime);
        entities.removeIf(e -> !e.isAlive());
        List.copyOf(entities).forEach(Entity::tick);
    }
}
