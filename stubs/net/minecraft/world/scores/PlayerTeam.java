// Stand-in for Minecraft's PlayerTeam: a scoreboard team (no teams are made here, so names stay as they are).
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class PlayerTeam {
    public static MutableComponent formatNameForTeam(PlayerTeam team, Component name) {
        return name.copy();
    }
}
