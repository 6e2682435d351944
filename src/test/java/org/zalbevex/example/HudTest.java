package org.zalbevex.example;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.zalbevex.example.HostRun.after;

import java.util.List;

import org.junit.jupiter.api.Test;

class HudTest {
    @Test
    void hudShowsScoresAndPlaceholdersUntilCleared() throws Throwable {
        List<String> printed = HostRun.run("/scoreboard objectives add coins dummy", "/scoreboard players set Dev coins 5", "/mp:hud add demo:status",
                "/scoreboard players set Dev coins 12", "/mp:hud send demo:status {quest:\"Find the key\"}", "/scoreboard players reset Dev",
                "/scoreboard players set Dev coins 7", "/mp:hud clear demo:status",
                "/mp:hud add demo:nope", "/mp:hud add demo:broken", "/mp:hud add demo:nowhere");
        List<String> added = after(printed, "/mp:hud add demo:status");
        // Text is 6 wide per character: "Coins: 5" is 48 and "Coins: 12" is 54. The fill is 30 of
        // the bar's 60.
        assertTrue(added.containsAll(List.of("hud: text 18,6 48x9 \"Coins: 5\"", "hud: count 2,18 8x8 5", "hud: fill 180,206 30x4 #FF00FF00")), added::toString);
        List<String> changed = after(printed, "/scoreboard players set Dev coins 12");
        assertTrue(changed.containsAll(List.of("payload -> client mapperplugin:hud_score (8 bytes)", "hud: text 18,6 54x9 \"Coins: 12\"")), changed::toString);
        assertTrue(after(printed, "/mp:hud send demo:status {quest:\"Find the key\"}").stream().anyMatch(l -> l.contains("\"Quest: Find the key\"")), printed::toString);
        // a reset clears the client's scores (the item count goes) and ends the sync
        List<String> reset = after(printed, "/scoreboard players reset Dev");
        // After the reset, the payload shrinks from 8 to 3 bytes.
        assertTrue(reset.contains("payload -> client mapperplugin:hud_score (3 bytes)") && reset.stream().noneMatch(l -> l.startsWith("hud: count")), reset::toString);
        // Once the sync has ended, a new score sends nothing.
        assertTrue(after(printed, "/scoreboard players set Dev coins 7").stream().noneMatch(l -> l.contains("hud_score")), printed::toString);
        assertTrue(after(printed, "/mp:hud clear demo:status").contains("hud: none"), printed::toString);
        // Unknown and broken layouts draw nothing and print no hud lines.
        assertTrue(after(printed, "/mp:hud add demo:nope").stream().noneMatch(l -> l.startsWith("hud")), printed::toString);
        assertTrue(after(printed, "/mp:hud add demo:broken").stream().noneMatch(l -> l.startsWith("hud")), printed::toString);
        // a style without a position is refused when loaded, not drawn (and thrown) each frame
        List<String> nowhere = after(printed, "/mp:hud add demo:nowhere");
        assertTrue(nowhere.contains("[chat] client.layer_draw.load.failed(demo:nowhere)") && nowhere.stream().noneMatch(l -> l.startsWith("hud")), nowhere::toString);
    }

    @Test
    void partsFollowAndWrapInRowsAnchoredToTheScreen() throws Throwable {
        // The bottom block stays centred on x 213: 180 + 66/2, then 156 + 114/2.
        List<String> printed = HostRun.run("/mp:hud add demo:status", "tick", "tick 9", "/mp:hud send demo:status {quest:\"Find the key\"}");
        // top left, 2 in: the text follows the 16-high head, centred; the item wraps below it, the hearts follow the item
        assertTrue(after(printed, "/mp:hud add demo:status").containsAll(List.of("hud: fill 1,1 66x27 #80000000", "hud: blit 2,2 16x16 minecraft:skins/dev uv 8,8",
                "hud: text 18,6 48x9 \"Coins: 0\"", "hud: item 2,18 8x8 minecraft:diamond_sword [CustomModelData[value=7]]",
                "hud: sprite 10,18 9x9 minecraft:hud/heart/container", "hud: text 180,198 66x9 \"Quest: none\"", "hud: fill 180,206 60x4 #FF404040")), printed::toString);
        // the bottom-centre block fades in from 20 lower over ten ticks
        assertTrue(after(printed, "tick").contains("hud: text 180,216 66x9 \"Quest: none\" alpha 0.10"), printed::toString);
        // After 1 tick the block is at alpha 0.10, 18 lower (20 * 0.9). After 1 + 9 ticks it sits
        // at 198 with no alpha shown.
        assertTrue(after(printed, "tick 9").contains("hud: text 180,198 66x9 \"Quest: none\""), printed::toString);
        // a wider text re-centres the block
        assertTrue(after(printed, "/mp:hud send demo:status {quest:\"Find the key\"}").contains("hud: text 156,198 114x9 \"Quest: Find the key\""), printed::toString);
    }

    @Test
    void plainTextUpwardTexturedBarsAndFadesPastFramesWithoutOpacity() throws Throwable {
        // With coins at 3, the upward bar draws 4x6 from uv row 14, which is 20 - 6.
        List<String> printed = HostRun.run("/scoreboard objectives add coins dummy", "/scoreboard players set Dev coins 3", "/mp:hud add demo:gauges", "tick 5", "tick");
        // a plain string value is the text itself; a bar textured upward shows the bottom 6 of its 20 rows
        assertTrue(after(printed, "/mp:hud add demo:gauges").containsAll(List.of("hud: text 379,1 36x9 \"Gauges\"", "hud: text 379,10 48x9 \"Coins: 3\"",
                "hud: blit 379,32 4x6 mapperplugin:textures/gui/logo.png uv 0,14")), printed::toString);
        // opacity 0 at 0, 1 at 10: frame 5 without it does not start the fade at -1
        assertTrue(after(printed, "tick").contains("hud: text 198,116 30x9 \"Ready\" alpha 0.20"), printed::toString);
    }
}
