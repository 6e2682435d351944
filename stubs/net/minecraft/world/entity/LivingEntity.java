// Stand-in for Minecraft's LivingEntity: health, hurt invulnerability, attributes, held items and jumping.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    /**
     * Every entity starts at 20 health whatever its max health attribute, where Minecraft starts
     * it at that attribute's value.
     */
    private float health = 20.0F;
    private float lastHurt;
    public int invulnerableTime;
    public float yBodyRot;
    public float yBodyRotO;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private boolean sprinting;
    public boolean swinging;
    public int swingTime;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        type.attributes.forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(attribute, value)));
    }

    public float getHealth() {
        return health;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute.value());
    }

    /**
     * Base values of the attributes a client is told about.
     */
    public Map<Attribute, Double> getSyncableAttributes() {
        Map<Attribute, Double> values = new HashMap<>();
        attributes.forEach((attribute, instance) -> {
            if (attribute.isClientSyncable()) values.put(attribute, instance.getBaseValue());
        });
        return values;
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        return instance.getValue();
    }

    /**
     * Within the first half of the 20 invulnerable ticks after a hit, only damage above the last
     * hit counts, and only the difference.
     */
    public boolean hurt(DamageSource source, float amount) {
        float dealt;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            dealt = amount;
            invulnerableTime = 20;
        }
        lastHurt = amount;
        health = Math.max(health - Math.max(dealt, 0.0F), 0.0F);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, dealt));
        // Removed at once, where Minecraft keeps a dead entity through its death animation before
        // removing it.
        if (health == 0.0F) setRemoved(RemovalReason.KILLED);
        return true;
    }

    public float getScale() {
        return 1.0F;
    }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        yBodyRotO = yBodyRot;
        // Always 6 ticks, where Minecraft lengthens or shortens the swing with Haste and Mining
        // Fatigue.
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
    }

    /**
     * Starts the arm's swing; it lasts 6 ticks.
     */
    public void swing(InteractionHand hand) {
        swinging = true;
        swingTime = -1;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offHand;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHand = stack;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean canAttack(LivingEntity target) {
        return target.isAlive();
    }

    public void jumpFromGround() {
        // Sets upward motion to 0.5, where Minecraft uses the jump strength attribute, 0.42 by
        // default.
        setDeltaMovement(new Vec3(getDeltaMovement().x, 0.5D, getDeltaMovement().z));
        setOnGround(false);
    }
}
