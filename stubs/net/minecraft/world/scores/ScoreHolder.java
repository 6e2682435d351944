// Stand-in for Minecraft's ScoreHolder: whatever holds scores, known by its scoreboard name.
package net.minecraft.world.scores;

import com.mojang.authlib.GameProfile;

public interface ScoreHolder {
    String getScoreboardName();

    static ScoreHolder forNameOnly(String name) {
        return () -> name;
    }

    static ScoreHolder fromGameProfile(GameProfile profile) {
        return forNameOnly(profile.getName());
    }
}
