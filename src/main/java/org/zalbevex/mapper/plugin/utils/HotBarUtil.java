/*
 * Holds the client-side hotbar lock as static state: the locked slot index and whether the lock is
 * on, both set through hotBarHandle.
 */
package org.zalbevex.mapper.plugin.utils;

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
        isLocked = locked;
    }

    public static void hotBarHandle(LocalPlayer player, int selectedSlot, boolean isLocked){
        // -1 only turns the lock off; the stored slot and the selected inventory slot stay as they
        // were.
        if(selectedSlot == -1){
            setIsLocked(false);
        }else {
            // Slots arrive 1-based: 3 becomes index 2, which is used both as the lock slot and as
            // the selected slot.
            selectedSlot -= 1;
            setLockSlot(selectedSlot);
            setIsLocked(isLocked);
            player.getInventory().selected = selectedSlot;
        }
    }
}
