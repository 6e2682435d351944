// Stand-in for Minecraft's Attribute: a named entity attribute (the base values come with the entity type).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private boolean syncable;

    protected Attribute(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public Attribute setSyncable(boolean syncable) {
        this.syncable = syncable;
        return this;
    }

    public boolean isClientSyncable() {
        return syncable;
    }

    public double sanitizeValue(double value) {
        return value;
    }

    public String getDescriptionId() {
        return descriptionId;
    }
}
