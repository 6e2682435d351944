// Stand-in for Minecraft's Level: a flat world (solid below y 0, air above) holding entities and game rules.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

public abstract class Level implements BlockGetter {
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    private final DimensionType dimensionType = new DimensionType(ResourceLocation.withDefaultNamespace("overworld"));
    private static final HolderLookup.Provider REGISTRY_ACCESS = new HolderLookup.Provider() {
    };

    public abstract boolean isClientSide();

    public abstract GameRules getGameRules();

    public long getGameTime() {
        return gameTime;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    /**
     * Only a client level shows particles.
     */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRY_ACCESS;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return pos.getY() < 0 ? BlockState.STONE : BlockState.AIR;
    }

    public void addFreshEntity(Entity entity) {
        // The same entity added twice is listed twice here; Minecraft's server level refuses an
        // entity whose UUID is already present.
        entities.add(entity);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public Entity getEntity(int id) {
        return getEntities().stream().filter(e -> e.getId() == id).findFirst().orElse(null);
    }

    public Player getPlayerByUUID(UUID uuid) {
        return entities.stream().filter(e -> e instanceof Player && e.getUUID().equals(uuid)).map(e -> (Player) e).findFirst().orElse(null);
    }
}
