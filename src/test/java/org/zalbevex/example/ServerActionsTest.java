/*
 * Tests of the mod's server commands, each scripting HostRun.run with inputs (slash commands, tick
 * counts, key, click and mouse events, js lines) and then checking, through shows and showsNo,
 * what was printed for one of those inputs. The cases cover mp:schedule timing, replacing and
 * looping, brace command blocks inline and in function files, item components that run functions
 * on use and attack, mp:mouse, and mp:target.
 */
package org.zalbevex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ServerActionsTest {
    /**
     * Passes when at least one line of the output HostRun.after gives for the input line contains
     * shown; the failure message is built only on failure, from the input and that output.
     */
    private static void shows(List<String> printed, String line, String shown) {
        List<String> after = HostRun.after(printed, line);
        assertTrue(after.stream().anyMatch(l -> l.contains(shown)), () -> line + " -> " + after);
    }

    /**
     * Fails if any line of that output contains shown, so an empty output passes.
     */
    private static void showsNo(List<String> printed, String line, String shown) {
        List<String> after = HostRun.after(printed, line);
        assertTrue(after.stream().noneMatch(l -> l.contains(shown)), () -> line + " -> " + after);
    }

    @Test
    void scheduleRunsAfterTheDelayReplacesAndLoops() throws Throwable {
        // Trace: after tick 18 the 20t block has not run, and the next tick runs both its
        // segments; the replace entry for a drops the appended hotbar 3, so tick 5 shows only slot
        // 4; loop 0 is refused, while loop 2t fires within tick 1 and again within tick 3, after
        // the manual hotbar 1.
        List<String> printed = HostRun.run("/mp:schedule hello append 20t {mp:hotbar 2 false; mp:chatclear @s}", "tick 18", "tick",
                "/mp:schedule a append 5t {mp:hotbar 3 false}", "/mp:schedule a replace 5t {mp:hotbar 4 false}", "tick 5",
                "/mp:schedule b loop 0 {mp:hotbar 5 false}", "/mp:schedule b loop 2t {mp:hotbar 5 false}", "tick 1", "/mp:hotbar 1 false", "tick 3");
        showsNo(printed, "tick 18", "payload");
        shows(printed, "tick", "selected slot: 2");
        shows(printed, "tick", "chat cleared");
        shows(printed, "tick 5", "selected slot: 4");
        showsNo(printed, "tick 5", "selected slot: 3");
        shows(printed, "/mp:schedule b loop 0 {mp:hotbar 5 false}", "[failure] commands.schedule.loop.failure");
        shows(printed, "tick 1", "selected slot: 5");
        shows(printed, "/mp:hotbar 1 false", "selected slot: 1");
        shows(printed, "tick 3", "selected slot: 5");
    }

    @Test
    void commandBlockNeedsEverySegmentAndItsClosingBrace() throws Throwable {
        List<String> printed = HostRun.run("/mp:schedule a append 1t {mp:hotbar 2 false;;mp:hotbar 3 false}",
                "/mp:schedule a append 1t {mp:hotbar 2 false; mp:hotbar 3 false", "tick 3");
        // Counting the leading slash as 0, index 44 is the second of the two semicolons, where the
        // empty segment is found.
        shows(printed, "/mp:schedule a append 1t {mp:hotbar 2 false;;mp:hotbar 3 false}", "Empty command at: 44");
        shows(printed, "/mp:schedule a append 1t {mp:hotbar 2 false; mp:hotbar 3 false", "Unclosed brackets");
        showsNo(printed, "tick 3", "payload");
    }

    /**
     * demo:block nests a block in a block over lines, ends one with an empty segment, and continues
     * a line with a backslash after it.
     */
    @Test
    void functionFileSpreadsCommandBlocksOverLines() throws Throwable {
        // The success messages carry 2 for demo:block and 1 for demo:nested; demo:block sets slot
        // 2 as it runs and slot 4 on the next tick, and demo:nested reaches slot 7 within two
        // ticks.
        List<String> printed = HostRun.run("/function demo:block", "tick", "/function demo:nested", "tick 2");
        shows(printed, "/function demo:block", "commands.function.success.single(2, demo:block)");
        shows(printed, "/function demo:block", "selected slot: 2");
        shows(printed, "tick", "selected slot: 4");
        // demo:nested closes its inner block on a line of its own
        shows(printed, "/function demo:nested", "commands.function.success.single(1, demo:nested)");
        shows(printed, "tick 2", "selected slot: 7");
    }

    @Test
    void itemComponentsRunFunctionsOnUseAndAttack() throws Throwable {
        // The empty use_event is refused for its missing function; a right click with the second
        // stick sends the use_event payload and sets slot 9, and the player's damage to the zombie
        // sets slot 8 through demo:attack.
        List<String> printed = HostRun.run("/give @s stick[mapperplugin:use_event={}]", "/give @s stick[mapperplugin:use_event={function:\"demo:use\"}]",
                "click right", "/summon zombie 0 0 2", "/give @s stick[mapperplugin:attack_event={all:{function:\"demo:attack\"}}]",
                "/damage @e[type=zombie,limit=1] 1 by @s");
        shows(printed, "/give @s stick[mapperplugin:use_event={}]", "[failure] arguments.item.component.malformed(mapperplugin:use_event, missing function");
        shows(printed, "click right", "payload -> server mapperplugin:use_event");
        shows(printed, "click right", "selected slot: 9");
        shows(printed, "/damage @e[type=zombie,limit=1] 1 by @s", "selected slot: 8");
    }

    @Test
    void continuousUseRunsTheFunctionOnEveryTickTheKeyIsHeld() throws Throwable {
        // With is_tick set, pressing use sends a use_event payload at once and one per held tick,
        // so two over tick 2; after release none appears.
        List<String> printed = HostRun.run("/mp:hotbar 9 false", "/give @s stick[mapperplugin:use_event={function:\"demo:use\",is_tick:true}]",
                "key use down", "tick 2", "key use up", "tick 2");
        shows(printed, "key use down", "payload -> server mapperplugin:use_event");
        assertEquals(2, HostRun.after(printed, "tick 2").stream().filter(l -> l.startsWith("payload -> server mapperplugin:use_event")).count(), printed::toString);
        showsNo(printed, "key use up", "use_event");
    }

    @Test
    void mouseSetsTheCursorAndABoundClickRunsAsTheMobLookedAt() throws Throwable {
        // The cursor prints normal after unlock and after reset; hotspot 2 3 with scale 0.5 prints
        // a 2x2 image with hotspot 1,2. The bound click runs damage 2 as the zombie looked at,
        // taking its 20 health to 18.
        List<String> printed = HostRun.run("/mp:mouse cursor unlock", "/mp:mouse icon set mapperplugin:textures/gui/logo.png 2 3 0.5",
                "/mp:mouse icon reset", "/summon zombie 0 0 2", "mouse 0 140", "/mp:mouse event left_click as target run damage @s 2", "click left");
        shows(printed, "/mp:mouse cursor unlock", "cursor: normal");
        shows(printed, "/mp:mouse icon set mapperplugin:textures/gui/logo.png 2 3 0.5", "cursor: normal image 2x2 hot 1,2");
        shows(printed, "/mp:mouse icon reset", "cursor: normal");
        shows(printed, "click left", "payload -> server mapperplugin:mouse_event_client");
        shows(printed, "click left", "health 18.0");
    }

    /**
     * The client's click names the command; the server runs it only if mp:mouse event bound it for that player.
     */
    @Test
    void aClickRunsOnlyACommandTheServerBound() throws Throwable {
        String click = "js Packages.net.neoforged.neoforge.network.PacketDistributor.sendToServer(new Packages.org.zalbevex.mapper.plugin.payload.s2c.MousePayload"
                + ".EventFromClient(-1, Packages.net.minecraft.world.phys.Vec3.ZERO, 0, 'mp:hotbar %d false'))";
        // Only mp:hotbar 4 false was bound, so the sent event naming it runs and answers with a
        // hot_bar payload, while the one naming slot 5 changes no slot.
        List<String> printed = HostRun.run("/mp:mouse event left_click run mp:hotbar 4 false", "click left", click.formatted(4), click.formatted(5));
        shows(printed, "click left", "selected slot: 4");
        shows(printed, click.formatted(4), "payload -> client mapperplugin:hot_bar");
        showsNo(printed, click.formatted(5), "selected slot");
    }

    @Test
    void targetKeepsAForcedTargetUntilItIsGoneAndNavigationStopsAtItsTimeout() throws Throwable {
        // Trace: the forced pig target holds while the player hits the zombie (health 19); once
        // the pig is removed, the next hit makes Dev the target. Navigation to x 20 with last
        // number 10 leaves the zombie at x 10.50 after 30 ticks; the next heads for x 4 and is at
        // 7.50 after 2 ticks; after the bare form nothing about the zombie is printed.
        List<String> printed = HostRun.run("/summon zombie 0 0 3", "/summon pig 2 0 3", "/mp:target @e[type=zombie,limit=1] entity @e[type=pig,limit=1] force",
                "tick 10", "/damage @e[type=zombie,limit=1] 1 by @s", "/damage @e[type=pig,limit=1] 100", "/damage @e[type=zombie,limit=1] 2 by @s",
                "/mp:target @e[type=zombie,limit=1] navigation 20 0 3 10", "tick 30",
                "/mp:target @e[type=zombie,limit=1] navigation 4 0 3 100", "tick 2", "/mp:target @e[type=zombie,limit=1] navigation", "tick 3");
        shows(printed, "/mp:target @e[type=zombie,limit=1] entity @e[type=pig,limit=1] force", "target pig");
        shows(printed, "/damage @e[type=zombie,limit=1] 1 by @s", "health 19.0 target pig");
        shows(printed, "/damage @e[type=pig,limit=1] 100", "pig#4: removed");
        shows(printed, "/damage @e[type=zombie,limit=1] 2 by @s", "target Dev");
        shows(printed, "tick 30", "10.50 0.00 3.50");
        shows(printed, "tick 2", "7.50 0.00 3.50");
        showsNo(printed, "tick 3", "zombie");
    }
}
