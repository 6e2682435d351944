/*
 * Tests of rules, an attribute and entity behaviour, each read from the lines HostRun.run prints:
 * multi-jump, damage invulnerability per game rule, riding a mob on a player, the wither boss bar
 * NBT, and a teleported display that carries its rider.
 */
package org.zalbevex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class ServerRulesTest {
    @Test
    void multiJumpAttributeAllowsTwoAirJumps() throws Throwable {
        List<String> printed = HostRun.run("/attribute @s mapperplugin:player.multi_jump base set 3",
                "key jump down", "key jump up", "key jump down", "key jump up", "key jump down", "key jump up", "key jump down");
        // each jump raises the upward speed: the one from the ground, then two in the air; the fourth press does not
        double[] up = printed.stream().filter(l -> l.startsWith("velocity: ")).mapToDouble(l -> Double.parseDouble(l.split(" ")[2])).toArray();
        // The second number after velocity: is parsed from each line; counting rises between
        // successive samples gives 3 for base 3, the ground jump and two air jumps, with the
        // fourth press adding none.
        assertEquals(3, IntStream.range(1, up.length).filter(i -> up[i] > up[i - 1]).count(), printed::toString);
    }

    @Test
    void damageInvulnerabilityFollowsTheGameRules() throws Throwable {
        // The second hit right after the first is refused; after 20 ticks and with the player rule
        // off, hits of 2 and 1 both land, 20 - 4 - 2 - 1 = 13. With the mob rule off the zombie
        // takes 4 and 3 back to back, 20 - 4 - 3 = 13.
        List<String> printed = HostRun.run("/damage @s 4", "/damage @s 3", "tick 20", "/gamerule playerDamageInvulnerable false", "/damage @s 2",
                "/damage @s 1", "/gamerule mobDamageInvulnerable false", "/summon zombie 0 0 3", "/damage @e[type=zombie,limit=1] 4", "/damage @e[type=zombie,limit=1] 3");
        assertEquals("[chat] [failure] commands.damage.invulnerable", HostRun.after(printed, "/damage @s 3").getFirst());
        assertTrue(HostRun.after(printed, "/damage @s 1").contains("player health: 13.0"), printed::toString);
        assertTrue(HostRun.after(printed, "/damage @e[type=zombie,limit=1] 3").stream().anyMatch(l -> l.endsWith("health 13.0")), printed::toString);
        // the mob rule leaves players to the player rule
        List<String> mobRule = HostRun.run("/gamerule mobDamageInvulnerable false", "/damage @s 4", "/damage @s 3");
        assertEquals("[chat] [failure] commands.damage.invulnerable", HostRun.after(mobRule, "/damage @s 3").getFirst());
    }

    @Test
    void rideMountsAMobOnAPlayer() throws Throwable {
        List<String> printed = HostRun.run("/summon zombie 0 0 3", "/ride @e[type=zombie,limit=1] mount @s");
        assertTrue(HostRun.after(printed, "/ride @e[type=zombie,limit=1] mount @s").contains("[chat] commands.ride.mount.success(zombie, Dev)"), printed::toString);
    }

    @Test
    void witherBossBarFollowsItsNbt() throws Throwable {
        // BossbarVisible:0b hides the bar; a wither summoned without that tag shows it.
        List<String> printed = HostRun.run("/summon wither 0 0 0 {BossbarVisible:0b}", "/summon wither 0 0 0");
        assertTrue(HostRun.after(printed, "/summon wither 0 0 0 {BossbarVisible:0b}").stream().anyMatch(l -> l.endsWith("boss bar hidden")), printed::toString);
        assertTrue(HostRun.after(printed, "/summon wither 0 0 0").stream().anyMatch(l -> l.endsWith("boss bar shown")), printed::toString);
    }

    @Test
    void teleportedDisplayTakesItsRiderAndHeadYaw() throws Throwable {
        // Teleporting the display to 5 5 5 with yaw 90 also sets its head yaw to 90 and moves the
        // riding pig along, to y 6.
        List<String> printed = HostRun.run("/summon block_display 1 2 3", "/summon pig 1 2 3", "/ride @e[type=pig,limit=1] mount @e[type=block_display,limit=1]",
                "/tp @e[type=block_display] 5 5 5 90 0");
        List<String> moved = HostRun.after(printed, "/tp @e[type=block_display] 5 5 5 90 0");
        assertTrue(moved.stream().anyMatch(l -> l.startsWith("block_display#") && l.endsWith("5.00 5.00 5.00 yaw 90.0 pitch 0.0 head 90.0")), moved::toString);
        assertTrue(moved.stream().anyMatch(l -> l.startsWith("pig#") && l.contains("5.00 6.00 5.00") && l.endsWith("riding block_display")), moved::toString);
    }
}
