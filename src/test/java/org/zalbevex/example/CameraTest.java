/*
 * Checks the camera and rotation commands by the state lines they print: eased camera moves, zoom,
 * rotation locks, bounds, raycast back-off, offsets, perspective, rotating players and mobs, aim
 * assist and motion. A camera line reads x y z, then yaw, pitch, roll and fov; the parsing and
 * prefix matches below rely on that order.
 */
package org.zalbevex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class CameraTest {
    /**
     * True when any line printed after the given input starts with the expected text, so a test
     * can ignore the fields past the part it checks.
     */
    private static boolean shows(List<String> printed, String line, String start) {
        return HostRun.after(printed, line).stream().anyMatch(l -> l.startsWith(start));
    }

    @Test
    void setMovesTheCameraOverTheDurationAndResetRestores() throws Throwable {
        String set = "/mp:camera set 0 5 10 0 30 false false false false false 1 linear";
        List<String> printed = HostRun.run(set, "tick 10", "tick 12", "/mp:camera option fov_effect_scale 0.5", "/mp:camera option offset 0 1 0", "/mp:camera");
        // Field 2 of "camera: x y z ..." is y. Ten ticks into the move, y must lie strictly
        // between 2 and 6, short of its end value.
        double y = HostRun.after(printed, "tick 10").stream().filter(l -> l.startsWith("camera: ")).mapToDouble(l -> Double.parseDouble(l.split(" ")[2])).findFirst().orElseThrow();
        assertTrue(y > 2.0 && y < 6.0, printed::toString);
        // By 22 ticks the move has finished: the target y of 5 shows as 6.60, and pitch 30 is
        // kept.
        assertTrue(shows(printed, "tick 12", "camera: 0.00 6.60 10.00 yaw 0.0 pitch 30.0 roll 0.0 fov 70.0"), printed::toString);
        // The bare command returns the camera to the eyes at 1.62 and to first person, so the
        // offset set just before no longer shows.
        assertTrue(shows(printed, "/mp:camera", "camera: 0.00 1.62 0.00 yaw 0.0 pitch 0.0 roll 0.0 fov 70.0"), printed::toString);
        assertTrue(HostRun.after(printed, "/mp:camera").contains("perspective: first_person"), printed::toString);
    }

    @Test
    void zoomEasesTheFovAndRefusesTooMuch() throws Throwable {
        List<String> printed = HostRun.run("/mp:camera option zoom 2 0.2 linear", "tick 6", "/mp:camera option zoom 4 0 linear", "/mp:camera option zoom 20 1 linear");
        // A zoom of 2 over 0.2 halves the default fov of 70 to 35 within 6 ticks; zoom 4 with
        // duration 0 gives 70 / 4 = 17.5 at once.
        assertTrue(shows(printed, "tick 6", "camera: 0.00 1.62 0.00 yaw 0.0 pitch 0.0 roll 0.0 fov 35.0"), printed::toString);
        assertTrue(shows(printed, "/mp:camera option zoom 4 0 linear", "camera: 0.00 1.62 0.00 yaw 0.0 pitch 0.0 roll 0.0 fov 17.5"), printed::toString);
        assertTrue(HostRun.after(printed, "/mp:camera option zoom 20 1 linear").getFirst().contains("16.0 is the highest allowed, got 20.0"), printed::toString);
    }

    @Test
    void lockedRotationStopsMouseTurning() throws Throwable {
        List<String> printed = HostRun.run("/mp:camera option lock_rotation true true", "mouse 100 100", "/mp:camera option lock_rotation false false", "mouse 100 0");
        // With both axes locked, the mouse move prints no rotation. After unlocking, a 100
        // sideways move turns yaw by 15 and leaves pitch at 0.
        assertTrue(HostRun.after(printed, "mouse 100 100").stream().noneMatch(l -> l.startsWith("player: ")), printed::toString);
        assertTrue(shows(printed, "mouse 100 0", "player: 0.00 0.00 0.00 yaw 15.0 pitch 0.0"), printed::toString);
    }

    @Test
    void restrictClampsBetweenSortedCornersAndRollTurnsTheView() throws Throwable {
        List<String> printed = HostRun.run("/mp:camera option restrict 1 2 1 -1 0 -1", "/mp:camera set 5 5 5 0 0 false false false false false 0 linear",
                "/mp:camera option roll 90 0 linear");
        // The corners are given unsorted; clamping 5 5 5 between them yields the larger corner, 1
        // 2 1.
        assertTrue(shows(printed, "/mp:camera set 5 5 5 0 0 false false false false false 0 linear", "camera: 1.00 2.00 1.00 yaw 0.0 pitch 0.0 roll 0.0"), printed::toString);
        assertTrue(shows(printed, "/mp:camera option roll 90 0 linear", "camera: 1.00 2.00 1.00 yaw 0.0 pitch 0.0 roll 90.0"), printed::toString);
    }

    @Test
    void raycastBacksOffAndOffsetShifts() throws Throwable {
        List<String> printed = HostRun.run("/mp:camera option raycast 4", "/mp:camera set ~ ~ ~-1 0 0 true true true false false 0 linear",
                "/mp:camera option offset 1 2 3");
        // Raycast 4 moves the camera 4 back, from z -1 to -5. The offset then adds 1 2 3, giving
        // 1.00, 3.60 and -2.00.
        assertTrue(shows(printed, "/mp:camera set ~ ~ ~-1 0 0 true true true false false 0 linear", "camera: 0.00 1.60 -5.00"), printed::toString);
        List<String> offset = HostRun.after(printed, "/mp:camera option offset 1 2 3");
        assertEquals("[chat] commands.camera.option.offset.apply(Dev)", offset.get(1));
        assertTrue(offset.stream().anyMatch(l -> l.startsWith("camera: 1.00 3.60 -2.00")), printed::toString);
    }

    @Test
    void offsetShiftsTheCameraWithoutAScriptedOneToo() throws Throwable {
        // Eyes at 0 1.62 0 with the camera 4 behind give z -4; adding the offset 1 2 3 gives 1.00
        // 3.62 -1.00.
        List<String> printed = HostRun.run("/mp:camera option offset 1 2 3", "tick 1");
        // third person back: 4 behind the eyes, then the offset
        assertTrue(shows(printed, "tick 1", "camera: 1.00 3.62 -1.00"), printed::toString);
    }

    @Test
    void positionTextWithABareMarkerOrOneDigitNumbersIsRead() throws Throwable {
        String send = "js player.connection.send(new Packages.org.zalbevex.mapper.plugin.payload.s2c.CameraPayload.";
        String rest = "0, 0, false, false, false, false, false, 0, Packages.org.zalbevex.mapper.plugin.utils.math.EasingFunctions.EaseType.LINEAR))";
        String relative = send + "CameraSetting(\"~ ~ ~\", " + rest, absolute = send + "CameraSetting(\"5 5 5\", " + rest;
        // Builds and sends the payloads straight from script, skipping command parsing, with
        // CameraUsing(true) sent first. Both the bare ~ markers and one-digit numbers must parse:
        // relative lands at 0 1.60 0 and absolute at 5 6.60 5.
        List<String> printed = HostRun.run(send + "CameraUsing(true))", relative, absolute);
        assertTrue(shows(printed, relative, "camera: 0.00 1.60 0.00"), printed::toString);
        assertTrue(shows(printed, absolute, "camera: 5.00 6.60 5.00"), printed::toString);
    }

    @Test
    void perspectiveChanges() throws Throwable {
        List<String> printed = HostRun.run("/mp:perspective third_person_back");
        assertTrue(HostRun.after(printed, "/mp:perspective third_person_back").contains("perspective: third_person_back"), printed::toString);
    }

    @Test
    void rotateTurnsThePlayerOnTheClientAndAMobOnTheServer() throws Throwable {
        List<String> printed = HostRun.run("/mp:rotate @s 90 10", "/summon zombie 0 0 3", "/mp:rotate @s facing entity @e[type=zombie,limit=1]",
                "/mp:rotate @e[type=zombie,limit=1] 45 0");
        assertTrue(shows(printed, "/mp:rotate @s 90 10", "player: 0.00 0.00 0.00 yaw 90.0 pitch 10.0"), printed::toString);
        // Facing the zombie three blocks south keeps yaw 0 and tilts the view up by 30.1.
        assertTrue(shows(printed, "/mp:rotate @s facing entity @e[type=zombie,limit=1]", "player: 0.00 0.00 0.00 yaw 0.0 pitch -30.1"), printed::toString);
        // The mob is turned on the server, so its line also carries head yaw and health.
        assertTrue(HostRun.after(printed, "/mp:rotate @e[type=zombie,limit=1] 45 0").stream().anyMatch(l -> l.endsWith("yaw 45.0 pitch 0.0 head 45.0 health 20.0")), printed::toString);
    }

    @Test
    void aimAssistTurnsTowardTheMobWhileAttackIsHeld() throws Throwable {
        List<String> printed = HostRun.run("/summon zombie 2 0 4", "/mp:aimassist 40 40 8 angle", "key attack down", "key attack up",
                "/mp:aimassist", "mouse 200 0", "click left");
        // The zombie is 2 east and 4 south, so aiming at it needs yaw -atan(2/4), printed as
        // -26.6.
        assertTrue(shows(printed, "key attack down", "player: 0.00 0.00 0.00 yaw -26.6 pitch -1.5"), printed::toString);
        assertTrue(HostRun.after(printed, "click left").stream().noneMatch(l -> l.startsWith("player: ")), printed::toString);
    }

    @Test
    void motionSetsAndAppendsLocally() throws Throwable {
        List<String> printed = HostRun.run("/mp:motion set 0 1 0", "/mp:motion append 0 0 1 true", "/mp:motion set 0 1 1 true false", "/mp:motion set 0 1 1 true true");
        // Setting 0 1 0 shows 0.90 upward. Appending 1 forward keeps that upward part while z
        // reaches 0.90.
        assertTrue(HostRun.after(printed, "/mp:motion set 0 1 0").contains("velocity: 0.00 0.90 0.00"), printed::toString);
        assertTrue(HostRun.after(printed, "/mp:motion append 0 0 1 true").contains("velocity: 0.00 0.90 0.90"), printed::toString);
        // the local Y counts only with ConsiderAxisY
        assertTrue(HostRun.after(printed, "/mp:motion set 0 1 1 true false").contains("velocity: 0.00 -0.10 0.90"), printed::toString);
        // With ConsiderAxisY on, the same set keeps the 0.90 upward part that the false case lost.
        assertTrue(HostRun.after(printed, "/mp:motion set 0 1 1 true true").contains("velocity: 0.00 0.90 0.90"), printed::toString);
    }
}
