// Stand-in for Minecraft's EntityType: the kinds of entity that the jobs use, with their default attributes.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.level.Level;

/**
 * Holds eye height as one number and the default attributes on the type itself, where Minecraft
 * derives eye height from each pose's dimensions and keeps defaults in DefaultAttributes.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = register("player", null, 1.62F);
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new, 1.74F);
    public static final EntityType<Mob> PIG = register("pig", Mob::new, 0.765F);
    public static final EntityType<WitherBoss> WITHER = register("wither", WitherBoss::new, 2.9F);
    public static final EntityType<Hoglin> HOGLIN = register("hoglin", Hoglin::new, 1.2F);
    public static final EntityType<Display> BLOCK_DISPLAY = register("block_display", Display::new, 0.0F);
    public static final EntityType<Display> ITEM_DISPLAY = register("item_display", Display::new, 0.0F);
    public static final EntityType<Display> TEXT_DISPLAY = register("text_display", Display::new, 0.0F);

    private final String name;
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final float eyeHeight;
    /**
     * Default attribute values of living entities of this type.
     */
    public final Map<Attribute, Double> attributes = new HashMap<>();

    private EntityType(String name, BiFunction<EntityType<T>, Level, T> factory, float eyeHeight) {
        this.name = name;
        this.factory = factory;
        this.eyeHeight = eyeHeight;
    }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory, float eyeHeight) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), new EntityType<>(name, factory, eyeHeight));
    }

    public T create(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    public float eyeHeight() {
        return eyeHeight;
    }

    public String toShortString() {
        return name;
    }
}
