/*
 * Drives a host game session through HostRun with chat commands, console lines and joins. Each
 * test then checks for expected lines among what was printed after a given input. The tests cover
 * hotbar selection and its lower bound, a player-only command run from the console, kicking, and
 * clearing the client chat.
 */
package org.zalbevex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class BasicCommandsTest {
    @Test
    void hotbarSelectsTheSlotOnTheClient() throws Throwable {
        // Slot 0 is below the lowest allowed value of 1, so the second command is refused before
        // it runs and prints no selection.
        List<String> printed = HostRun.run("/mp:hotbar 3 true", "/mp:hotbar 0 true");
        assertTrue(HostRun.after(printed, "/mp:hotbar 3 true").contains("selected slot: 3"), printed::toString);
        List<String> refused = HostRun.after(printed, "/mp:hotbar 0 true");
        assertTrue(refused.getFirst().contains("1 is the lowest allowed, got 0"), refused::toString);
        assertTrue(refused.stream().noneMatch(l -> l.startsWith("selected slot")), refused::toString);
    }

    @Test
    void playerOnlyCommandFromTheConsoleFails() throws Throwable {
        List<String> printed = HostRun.run("console /mp:hotbar 2 false");
        // The console prefix runs the command without a player source, so the player-only check
        // fails with its translation key.
        assertTrue(HostRun.after(printed, "console /mp:hotbar 2 false").contains("[console] [failure] command.target.player.only"), printed::toString);
    }

    @Test
    void kickDisconnectsWithTheReason() throws Throwable {
        // Nobody is never online and Alex is gone after the first kick, so both of those kicks
        // find no player. The closing hotbar line shows the host is still connected.
        List<String> printed = HostRun.run("/mp:kick Nobody", "join Alex", "/mp:kick Alex bye now", "/mp:kick Alex", "/mp:kick Dev bye now", "/mp:hotbar 2 true");
        assertTrue(HostRun.after(printed, "/mp:kick Nobody").contains("[chat] [failure] argument.entity.notfound.player"), printed::toString);
        assertTrue(HostRun.after(printed, "/mp:kick Alex bye now").contains("[chat] commands.kick.success(Alex, bye now)"), printed::toString);
        assertTrue(HostRun.after(printed, "/mp:kick Alex").contains("[chat] [failure] argument.entity.notfound.player"), printed::toString);
        // the player hosting the world stays
        assertEquals("[chat] [failure] commands.kick.owner.failed", HostRun.after(printed, "/mp:kick Dev bye now").getFirst());
        assertTrue(HostRun.after(printed, "/mp:hotbar 2 true").contains("selected slot: 2"), printed::toString);
    }

    @Test
    void anotherPlayerLeavingLeavesTheHostsEffects() throws Throwable {
        List<String> printed = HostRun.run("/mp:shader add demo:tint", "join Bob", "/mp:kick Bob");
        List<String> kicked = HostRun.after(printed, "/mp:kick Bob");
        assertTrue(kicked.contains("[chat] commands.kick.success(Bob, multiplayer.disconnect.kicked)"), kicked::toString);
        // No post chains line after the kick means the host's shader state did not change when Bob
        // left.
        assertTrue(kicked.stream().noneMatch(l -> l.startsWith("post chains")), kicked::toString);
    }

    @Test
    void chatClearEmptiesTheClientChat() throws Throwable {
        List<String> printed = HostRun.run("/mp:hotbar 2 true", "/mp:chatclear @s");
        List<String> cleared = HostRun.after(printed, "/mp:chatclear @s");
        // The chat-clear payload carries no data and is sent as 0 bytes.
        assertTrue(cleared.contains("payload -> client mapperplugin:chatclear (0 bytes)"), cleared::toString);
        assertTrue(cleared.contains("chat cleared"), cleared::toString);
    }
}
