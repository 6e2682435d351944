/*
 * Checks that the MPUtil script binding reaches the client. Each js line runs its script with
 * player bound, and each call is matched to the effect it prints, mostly by searching the whole
 * output.
 */
package org.zalbevex.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class KubeJSTest {
    /**
     * Packages paths name Java classes from script. PERMISSION is the hotbar-keys enum constant,
     * and ID is the ResourceLocation parser used for the 'demo:...' ids.
     */
    private static final String PERMISSION = "Packages.org.zalbevex.mapper.plugin.command.argument.enums.InputPermissionArgumentType.Enum.HOTBAR_KEYS";
    private static final String ID = "Packages.net.minecraft.resources.ResourceLocation.parse";

    @Test
    void scriptsReachTheClientThroughMPUtil() throws Throwable {
        List<String> printed = HostRun.run(
                "/mp:hotbar 2 false",
                "js MPUtil.hotBar(player, 4, true)",
                "js MPUtil.hotBar(null, 2, true)",
                "js MPUtil.chatClear(java.util.List.of(player))",
                "js MPUtil.addHud(player, " + ID + "('demo:status'))",
                "js MPUtil.playAnimate(player, " + ID + "('demo:wave'), false)",
                "js MPUtil.setCamera(player, new Packages.net.minecraft.world.phys.Vec3(3, 70, 3), new Packages.net.minecraft.world.phys.Vec2(10, 20),"
                        + " false, false, false, false, false, 0, Packages.org.zalbevex.mapper.plugin.utils.math.EasingFunctions.EaseType.LINEAR)",
                "js MPUtil.permissionSet(player, " + PERMISSION + ", true)",
                "key hotbar.6 down");
        assertTrue(printed.contains("kubejs plugins: 1, bindings: MPUtil"), "see the output");
        assertTrue(HostRun.after(printed, "js MPUtil.hotBar(player, 4, true)").contains("selected slot: 4"), "see the output");
        // With a null player, no hot_bar payload is sent at all.
        assertFalse(HostRun.after(printed, "js MPUtil.hotBar(null, 2, true)").stream().anyMatch(l -> l.contains("hot_bar")), "see the output");
        assertTrue(HostRun.after(printed, "js MPUtil.chatClear(java.util.List.of(player))").contains("chat cleared"), "see the output");
        assertTrue(printed.contains("hud: text 18,6 48x9 \"Coins: 0\""), "see the output");
        assertTrue(printed.contains("animation on Dev: wave"), "see the output");
        // The camera was set at y 70, and the printed y of 71.60 is 1.60 higher.
        assertTrue(printed.contains("camera: 3.00 71.60 3.00 yaw 10.0 pitch 20.0 roll 0.0 fov 70.0"), "see the output");
        // The hotbar was locked at slot 4 earlier, so key 6 selects nothing after the permission
        // call.
        assertTrue(HostRun.after(printed, "key hotbar.6 down").stream().noneMatch(l -> l.startsWith("selected slot")), "see the output");
    }
}
