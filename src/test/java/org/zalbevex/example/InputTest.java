/*
 * Checks the input-control commands. Each test runs one script of commands and raw key, click and
 * scroll lines through HostRun, then looks for, or counts, the lines those inputs print.
 */
package org.zalbevex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class InputTest {
    /**
     * Counts exact whole-line matches across the full output, for effects where the number of
     * times matters, not where they fall.
     */
    private static long count(List<String> printed, String line) {
        return printed.stream().filter(line::equals).count();
    }

    @Test
    void disabledKeyHasNoEffectUntilEnabled() throws Throwable {
        List<String> printed = HostRun.run("/mp:input permission hotbar_keys disabled", "key hotbar.4 down",
                "/mp:input permission hotbar_keys enabled", "key hotbar.5 down");
        assertTrue(HostRun.after(printed, "key hotbar.4 down").stream().noneMatch(l -> l.startsWith("selected slot")), printed::toString);
        assertTrue(HostRun.after(printed, "key hotbar.5 down").contains("selected slot: 5"), printed::toString);
    }

    @Test
    void cooldownSwallowsClicksUntilItRunsOut() throws Throwable {
        // Under a 3-tick attack cooldown, three clicks give one swing. After tick 3 the next click
        // swings again, so there are two swings in all.
        List<String> printed = HostRun.run("/mp:input cooldown attack 3", "click left", "click left", "click left", "tick 3", "click left",
                "/mp:input cooldown jump 3");
        assertEquals(2, count(printed, "swing: main hand"), printed::toString);
        // jump is refused for a cooldown with a failure chat line naming JUMP.
        assertEquals("[chat] [failure] commands.input.invalid(JUMP)", HostRun.after(printed, "/mp:input cooldown jump 3").getFirst());
    }

    @Test
    void operatePressesTheKeyOnce() throws Throwable {
        // operate presses attack once: the swing shows on the next tick, and five more ticks add
        // none.
        List<String> printed = HostRun.run("/mp:input operate attack", "tick", "tick 5");
        assertTrue(HostRun.after(printed, "tick").contains("swing: main hand"), printed::toString);
        assertEquals(1, count(printed, "swing: main hand"), printed::toString);
    }

    @Test
    void lockedHotbarDoesNotScroll() throws Throwable {
        // While the hotbar is locked at slot 3, scrolling selects nothing; once unlocked, scroll
        // -1 selects slot 4.
        List<String> printed = HostRun.run("/mp:hotbar 3 true", "scroll 1", "/mp:hotbar 3 false", "scroll -1");
        assertTrue(HostRun.after(printed, "scroll 1").stream().noneMatch(l -> l.startsWith("selected slot")), printed::toString);
        assertTrue(HostRun.after(printed, "scroll -1").contains("selected slot: 4"), printed::toString);
    }

    @Test
    void playerNbtOptionsFollowSneakAndTheSentPermissions() throws Throwable {
        // The Options values are 1 each while sneaking after one tick and 2 each after release.
        // After mouse_attack is disabled and one tick passes, attack is 3 and sneak is 0.
        List<String> printed = HostRun.run("key sneak down", "tick", "key sneak up", "/mp:input permission mouse_attack disabled", "tick 1");
        assertTrue(HostRun.after(printed, "tick").contains("player nbt Options: {attack:1,use:1,space:1,sneak:1}"), printed::toString);
        assertTrue(HostRun.after(printed, "key sneak up").contains("player nbt Options: {attack:2,use:2,space:2,sneak:2}"), printed::toString);
        assertTrue(HostRun.after(printed, "tick 1").contains("player nbt Options: {attack:3,use:2,space:2,sneak:0}"), printed::toString);
    }
}
