// Stand-in for Minecraft's Scoreboard: objectives and each holder's scores; every change goes through onScoreChanged.
package net.minecraft.world.scores;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, Objective> objectives = new HashMap<>();
    private final Map<String, Object2IntMap<Objective>> playerScores = new HashMap<>();

    public Objective addObjective(String name) {
        Objective objective = new Objective(name);
        // Replaces an objective of the same name, where Minecraft throws on a name already taken.
        objectives.put(name, objective);
        return objective;
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public void setScore(ScoreHolder holder, Objective objective, int value) {
        playerScores.computeIfAbsent(holder.getScoreboardName(), name -> new Object2IntOpenHashMap<>()).put(objective, value);
        onScoreChanged(holder, objective, new Score(value));
    }

    public Object2IntMap<Objective> listPlayerScores(ScoreHolder holder) {
        return new Object2IntOpenHashMap<>(playerScores.getOrDefault(holder.getScoreboardName(), new Object2IntOpenHashMap<>()));
    }

    protected void onScoreChanged(ScoreHolder holder, Objective objective, Score score) {
    }

    public void resetAllPlayerScores(ScoreHolder holder) {
        playerScores.remove(holder.getScoreboardName());
    }
}
