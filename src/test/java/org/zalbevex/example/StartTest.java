/*
 * Tests of start-up and completion through HostRun.run: with no inputs the printed lines show the
 * mod constructed, its registry counts (1 attribute, 2 data component types, 12 argument types),
 * its two game rules and commands, and Dev joining; suggest inputs print the suggestions for their
 * text.
 */
package org.zalbevex.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loadsTheModStageByStage() throws Throwable {
        List<String> printed = HostRun.run();
        assertTrue(printed.contains("mod constructed: mapperplugin"), printed::toString);
        assertTrue(printed.contains("registered attribute: 1"), printed::toString);
        assertTrue(printed.contains("registered data_component_type: 2"), printed::toString);
        assertTrue(printed.contains("argument types: 12"), printed::toString);
        assertTrue(printed.contains("game rules: mobDamageInvulnerable, playerDamageInvulnerable"), printed::toString);
        assertTrue(printed.stream().anyMatch(l -> l.startsWith("commands: ") && l.contains("mp:hotbar") && l.contains("mp:kick") && l.contains("mp:chatclear")), printed::toString);
        assertTrue(printed.contains("joined: Dev (operator, server published)"), printed::toString);
    }

    @Test
    void suggestionsComeFromTheModsProviders() throws Throwable {
        // Each text ends where completion is asked; after the number 12 in mp:gui create the
        // offered words are px and v.
        List<String> printed = HostRun.run("suggest /mp:shader add ", "suggest /mp:hud add ", "suggest /mp:gui create \"x\" 12");
        assertTrue(HostRun.after(printed, "suggest /mp:shader add ").contains("suggestions: demo:tint"), printed::toString);
        assertTrue(HostRun.after(printed, "suggest /mp:hud add ").contains("suggestions: demo:gauges demo:nowhere demo:status"), printed::toString);
        assertTrue(HostRun.after(printed, "suggest /mp:gui create \"x\" 12").contains("suggestions: px v"), printed::toString);
    }
}
