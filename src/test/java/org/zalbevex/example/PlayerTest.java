/*
 * Checks the player name, skin and pose commands through HostRun, reading the display name, tab
 * list and forced pose lines that each command prints.
 */
package org.zalbevex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.zalbevex.example.HostRun.after;

import java.util.List;

import org.junit.jupiter.api.Test;

class PlayerTest {
    @Test
    void nameAndSkinChangeAndRevert() throws Throwable {
        // Alex joins between the two skin sets, so the first set meets an offline owner and the
        // second one applies.
        List<String> printed = HostRun.run("/mp:player name set Bob", "/mp:player skin set Alex", "join Alex", "/mp:player skin set Alex",
                "/mp:player name reset", "/mp:player skin reset");
        assertTrue(after(printed, "/mp:player name set Bob").containsAll(List.of("display name: Bob", "tab list: Bob [skins/dev]")), printed::toString);
        // an owner who is not online leaves the skin as it is
        assertTrue(after(printed, "/mp:player skin set Alex").stream().noneMatch(l -> l.startsWith("tab list")), printed::toString);
        assertTrue(after(printed, "join Alex").contains("tab list: Bob [skins/dev], Alex [skins/alex]"), printed::toString);
        // Searched over the whole output because the second skin set repeats an earlier input
        // line, and after finds only the first echo.
        assertTrue(printed.contains("tab list: Bob [skins/alex], Alex [skins/alex]"), printed::toString);
        // Resetting the name keeps the borrowed skin; only the skin reset brings back skins/dev.
        assertTrue(after(printed, "/mp:player name reset").containsAll(List.of("display name: Dev", "tab list: Dev [skins/alex], Alex [skins/alex]")), printed::toString);
        assertTrue(after(printed, "/mp:player skin reset").contains("tab list: Dev [skins/dev], Alex [skins/alex]"), printed::toString);
    }

    @Test
    void poseIsForcedRefusedOrReset() throws Throwable {
        List<String> printed = HostRun.run("/mp:pose swimming", "/mp:pose flying", "/mp:pose");
        assertTrue(after(printed, "/mp:pose swimming").contains("forced pose: swimming"), printed::toString);
        List<String> refused = after(printed, "/mp:pose flying");
        // flying is refused with a failure chat line naming FLYING, and no pose is forced.
        assertEquals("[chat] [failure] commands.pose.invalid(FLYING)", refused.getFirst());
        assertTrue(refused.stream().noneMatch(l -> l.startsWith("forced pose")), refused::toString);
        // With no pose argument, the pose goes back to standing.
        assertTrue(after(printed, "/mp:pose").contains("forced pose: standing"), printed::toString);
    }
}
