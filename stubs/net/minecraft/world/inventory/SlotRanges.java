// Stand-in for Minecraft's SlotRanges: the player slot names "hotbar.<0-8>" and "inventory.<0-26>".
package net.minecraft.world.inventory;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SlotRanges {
    private static final Pattern NAME = Pattern.compile("(hotbar|inventory)\\.(\\d+)");

    /**
     * Null for names that are not slot names.
     */
    public static SlotRange nameToIds(String name) {
        // Minecraft's other slot names give null here.
        Matcher matcher = NAME.matcher(name);
        if (!matcher.matches()) return null;
        int index = Integer.parseInt(matcher.group(2));
        boolean hotbar = matcher.group(1).equals("hotbar");
        if (index >= (hotbar ? 9 : 27)) return null;
        IntList slots = IntList.of(hotbar ? index : 9 + index);
        return () -> slots;
    }
}
