/*
 * Holds a client-side hotbar lock: hotBarHandle selects the given slot in the player's inventory
 * and records it with a lock flag, and the getters expose that state; slot -1 only clears the
 * lock.
 */
package org.zalbevex.mapper.plugin.utils.command;

import net.minecraft.client.player.LocalPlayer;

public class HotBarUtil {
    private static int lockSlot = 1;
    private static boolean isLocked = false;

    public static boolean isLocked() {
        return isLocked;
    }

    public static int getLockSlot() {
        return lockSlot;
    }

    private static void setLockSlot(int lockSlot) {
        HotBarUtil.lockSlot = lockSlot;
    }

    public static void setIsLocked(boolean locked) {
        HotBarUtil.isLocked = locked;
    }

    public static void hotBarHandle(LocalPlayer player, int selectedSlot, boolean isLocked){
        if (selectedSlot == -1) setIsLocked(false);
        else {
            // Slots arrive 1-based: slot 1 becomes inventory index 0.
            selectedSlot--;
            setLockSlot(selectedSlot);
            setIsLocked(isLocked);
            player.getInventory().selected = selectedSlot;
        }
    }
}
