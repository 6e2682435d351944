/*
 * Keeps objective scores in a shared singleton. For each objective it also stores the score from
 * before its first change since the changelog was last removed, together with the time of the
 * latest change.
 */
package org.zalbevex.mapper.plugin.hud;

import java.util.HashMap;

import lombok.Getter;

import net.minecraft.util.Tuple;

import org.zalbevex.mapper.plugin.utils.command.HudUtil;

public class ScoreboardManager {
    @Getter
    private static final ScoreboardManager instance = new ScoreboardManager();
    private final HashMap<String, Integer> scoreboard = new HashMap<>();
    private final HashMap<String, Tuple<Integer, Long>> scoreChangelogs = new HashMap<>();

    public int getScore(String objectiveName) {
        // An objective that was never set reads as 0.
        return scoreboard.getOrDefault(objectiveName, 0);
    }

    public Tuple<Integer, Long> getScoreChangelog(String objectiveName) {
        return scoreChangelogs.get(objectiveName);
    }

    public void removeChangelog(String objectiveName) {
        scoreChangelogs.remove(objectiveName);
    }

    public void setScore(String objectiveName, int score) {
        var pair = getScoreChangelog(objectiveName);
        // The earlier baseline is kept while a changelog exists, and only the timestamp is
        // refreshed. For example, setting 5 to 8 records (5, t1), and then setting 10 records (5,
        // t2).
        Integer previousScore = pair == null ? getScore(objectiveName) : pair.getA();
        scoreChangelogs.put(objectiveName, new Tuple<>(previousScore, System.currentTimeMillis()));
        scoreboard.put(objectiveName, score);
        // Called after both maps are updated, so text refreshed here already sees the new score.
        HudUtil.updateTextScore();
    }

    public void reset() {
        scoreboard.clear();
        scoreChangelogs.clear();
    }
}
