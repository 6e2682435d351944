// Stand-in for Minecraft's Player: a living entity with a game profile, an inventory and a game mode.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    protected boolean creative;
    private Pose forcedPose;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    @Override
    public void setMainHandItem(ItemStack stack) {
        inventory.setItem(inventory.selected, stack);
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    @Override
    public Component getDisplayName() {
        return PlayerTeam.formatNameForTeam(getTeam(), getName());
    }

    @Override
    public String getScoreboardName() {
        return gameProfile.getName();
    }

    public PlayerTeam getTeam() {
        // Always null here; Minecraft looks up the player's scoreboard team.
        return null;
    }

    public boolean isCreative() {
        return creative;
    }

    public boolean isSpectator() {
        // Fixed false here; Minecraft checks the player's game mode.
        return false;
    }

    public Pose getForcedPose() {
        return forcedPose;
    }

    public void setForcedPose(Pose pose) {
        this.forcedPose = pose;
    }

    /**
     * The slot by its command id: 0-35 are the inventory's slots; the others hold nothing here.
     */
    public SlotAccess getSlot(int slot) {
        return () -> slot >= 0 && slot < inventory.items.length ? inventory.getItem(slot) : ItemStack.EMPTY;
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    public void displayClientMessage(Component message, boolean overlay) {
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }
}
