/*
 * Checks client-side effects by the state lines a host session prints: post shader chains and
 * their uniforms, cleanup on leaving, positioned and delayed sounds with their listener, path
 * particles, image-to-map generation and animations. Most checks read only the lines printed after
 * one input. A few find the echoed input, printed as "> " followed by the line, to slice out a
 * range of output.
 */
package org.zalbevex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.zalbevex.example.HostRun.after;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClientEffectsTest {
    /**
     * Prefix of a post-chain line; the stack count, such as x1, and the uniform values follow it.
     */
    private static final String CHAIN = "post chains: demo:shaders/post/tint.json ";
    /**
     * Fills in the image path in the demo pack, the number of maps the image is split across side
     * by side, and the colour mode. {web} ends up as an http address, as the load errors show.
     */
    private static final String MAP = "/mp:mapgenerator create \"{web}/demo-pack/%s\" %d 1 %s";

    @Test
    void shaderChainRunsWithItsUniformUntilCleared() throws Throwable {
        List<String> printed = HostRun.run("/mp:shader clear demo:nope", "/mp:shader add demo:tint", "/mp:shader uniform set demo:tint Saturation 0.75", "/mp:shader clear demo:tint");
        // clearing one that is not loaded does nothing
        assertTrue(after(printed, "/mp:shader clear demo:nope").contains("[chat] commands.shader.clear(Dev)"), printed::toString);
        // Adding the chain brings in the Saturation value of 0.5 that comes with it.
        assertTrue(after(printed, "/mp:shader add demo:tint").contains(CHAIN + "x1 {Saturation=0.5}"), printed::toString);
        // Set replaces the value outright, unlike add and remove.
        assertTrue(after(printed, "/mp:shader uniform set demo:tint Saturation 0.75").contains(CHAIN + "x1 {Saturation=0.75}"), printed::toString);
        assertTrue(after(printed, "/mp:shader clear demo:tint").contains("post chains: none"), printed::toString);
    }

    @Test
    void uniformsAddAndRemoveFromZeroAndStackedChainsClearOneAtATime() throws Throwable {
        List<String> printed = HostRun.run("/mp:shader add demo:tint", "/mp:shader uniform add demo:tint Saturation 0.25",
                "/mp:shader uniform remove demo:tint Boost 2", "/mp:shader add demo:tint", "/mp:shader clear demo:tint", "/mp:shader clear");
        // add and remove start from 0, not from the chain file's value
        assertTrue(after(printed, "/mp:shader uniform add demo:tint Saturation 0.25").contains(CHAIN + "x1 {Saturation=0.25}"), printed::toString);
        // Removing 2 from an unset Boost starts at 0 and gives -2.0, while the earlier Saturation
        // of 0.25 stays.
        assertTrue(after(printed, "/mp:shader uniform remove demo:tint Boost 2").contains(CHAIN + "x1 {Boost=-2.0, Saturation=0.25}"), printed::toString);
        // Searched over all output, because the x2 line follows the second add, which has no
        // lookup of its own.
        assertTrue(printed.contains(CHAIN + "x2 {Boost=-2.0, Saturation=0.25}"), printed::toString);
        // Clearing by id drops one instance of the stack; the bare clear then drops the rest.
        assertTrue(after(printed, "/mp:shader clear demo:tint").contains(CHAIN + "x1 {Boost=-2.0, Saturation=0.25}"), printed::toString);
        assertTrue(after(printed, "/mp:shader clear").contains("post chains: none"), printed::toString);
    }

    @Test
    void leavingTheWorldPutsBackHudsAndPostChains() throws Throwable {
        // Quitting must print both reset lines, so the HUD and the chain added before it are gone.
        List<String> quit = after(HostRun.run("/mp:hud add demo:status", "/mp:shader add demo:tint", "quit"), "quit");
        assertTrue(quit.contains("hud: none") && quit.contains("post chains: none"), quit::toString);
    }

    @Test
    void soundStartsWithVolumePitchAndDistanceDelayWhileTheListenerFollowsThePlayer() throws Throwable {
        List<String> printed = HostRun.run("/mp:sound minecraft:block.bell.use master static 0.5 1.2", "/mp:sound minecraft:block.bell.use ambient stereo 100 0 0 true",
                "/mp:sound minecraft:block.bell.use ambient stereo 10 0 0 true", "key togglePerspective down", "/mp:rotate @s 90 30");
        // The static sound keeps volume 0.5 and pitch 1.2, plays relative at the player's 0 0 0
        // and has no delay.
        assertTrue(printed.contains("sound: minecraft:block.bell.use master volume 0.50 pitch 1.20 at 0.00 0.00 0.00 relative delay 0"), printed::toString);
        // 100 blocks at 40 blocks a second: 2.5 s; within 10 blocks: no delay
        assertTrue(printed.contains("sound: minecraft:block.bell.use ambient volume 1.00 pitch 1.00 at 100.00 0.00 0.00 delay 50"), printed::toString);
        // The 100-block sound's delay of 50 is the 2.5 s counted at 20 per second; the 10-block
        // one shows 0.
        assertTrue(printed.contains("sound: minecraft:block.bell.use ambient volume 1.00 pitch 1.00 at 10.00 0.00 0.00 delay 0"), printed::toString);
        // sound_listener_mode (on in the demo config): the listener stays at the eyes when the camera backs off
        List<String> thirdPerson = after(printed, "key togglePerspective down");
        // After the switch to third person no new listener line appears, so the listener did not
        // move.
        assertTrue(thirdPerson.contains("perspective: third_person_back") && thirdPerson.stream().noneMatch(l -> l.startsWith("sound listener")), printed::toString);
        // facing as the player does: south at yaw 0; west and down at yaw 90, pitch 30
        assertTrue(printed.contains("sound listener: 0.00 1.62 0.00 facing 0.00 0.00 1.00"), printed::toString);
        // The facing vector is -sin(yaw)cos(pitch), -sin(pitch), cos(yaw)cos(pitch), so yaw 90 and
        // pitch 30 give -0.87, -0.50 and 0.00.
        assertTrue(after(printed, "/mp:rotate @s 90 30").contains("sound listener: 0.00 1.62 0.00 facing -0.87 -0.50 0.00"), printed::toString);
    }

    @Test
    void pathShowsLiftedEndRodParticlesPastTheGateUnlessTooLong() throws Throwable {
        // A path of three points: 10 blocks east, then 10 blocks south.
        String path = "/mp:pathfinder 0 0 0 10 0 0, 10 0 10";
        // The first request comes before the wait and must show nothing; the ten repeats come
        // after the 3.1 s wait.
        List<String> lines = new ArrayList<>(List.of(path, "tick 3", "wait 3100"));
        lines.addAll(Collections.nCopies(10, path));
        lines.addAll(Collections.nCopies(10, "/mp:pathfinder 0 0 0 300 0 0"));
        List<String> printed = HostRun.run(lines.toArray(String[]::new));
        // The echoed inputs mark where the wait and the too-long requests begin, splitting the
        // output into three ranges.
        int start = printed.indexOf("> wait 3100"), tooLong = printed.indexOf("> /mp:pathfinder 0 0 0 300 0 0");
        assertTrue(printed.subList(0, start).stream().noneMatch(l -> l.startsWith("particles")), printed::toString);
        List<String> shown = printed.subList(start, tooLong).stream().filter(l -> l.startsWith("particles: end_rod x")).toList();
        assertTrue(!shown.isEmpty(), printed::toString);
        // points and the midpoints between them, lifted by 0.1 (the path's last point is not)
        List<String> at = shown.stream().flatMap(l -> List.of(l.substring(l.indexOf(" at ") + 4).split(", ")).stream()).filter(p -> !p.equals("...")).toList();
        // Every point sits on a whole or half block in x and z at y 0.10, except the unlifted end
        // point 10 0 10.
        assertTrue(at.stream().allMatch(p -> p.matches("-?\\d+\\.[05]0 0\\.10 -?\\d+\\.[05]0|10\\.00 0\\.00 10\\.00")), at::toString);
        // A .50 coordinate shows that midpoints between points were drawn too.
        assertTrue(at.stream().anyMatch(p -> p.contains(".50")), at::toString);
        // Nothing may be drawn once the 300-block requests start.
        assertTrue(printed.subList(tooLong, printed.size()).stream().noneMatch(l -> l.startsWith("particles")), printed::toString);
    }

    @Test
    void pathWithNoNodeNearItsGoalEnds() throws Throwable {
        // from 5 1.2 0 the search steps by whole blocks and 1.5 up or down: no node comes within 1.0 of the goal
        String path = "/mp:pathfinder 0 0 0 5 1.2 0";
        // Capped at 120 seconds, so a search that never ends fails the test instead of hanging it.
        // The later hotbar line shows the client still answers.
        List<String> printed = assertTimeoutPreemptively(Duration.ofSeconds(120), () -> HostRun.run("tick 3", "wait 3100", path, "/mp:hotbar 4 false"));
        assertTrue(after(printed, path).contains("[chat] commands.pathfinder.apply") && after(printed, "/mp:hotbar 4 false").contains("selected slot: 4"), printed::toString);
    }

    @Test
    void pathPointsBelowZeroAreInTheBlockBelow() throws Throwable {
        // y -0.5 is in block -1, stone: the path goes over it, not through it
        List<String> lines = new ArrayList<>(List.of("tick 3", "wait 3100"));
        lines.addAll(Collections.nCopies(40, "/mp:pathfinder 0 -0.5 0 3 -0.5 0"));
        List<String> printed = HostRun.run(lines.toArray(String[]::new));
        List<String> shown = printed.stream().filter(l -> l.startsWith("particles: end_rod x")).toList();
        // A point at y -0.5 lifted by 0.1 would print as -0.40, so the absence of -0.40 shows no
        // point was drawn at the requested height.
        assertTrue(!shown.isEmpty() && shown.stream().noneMatch(l -> l.contains(" -0.40 ")), printed::toString);
    }

    @Test
    void imageBecomesMapsWithLoreAndTheHeldOneIsDecoded() throws Throwable {
        // Splits the image across 2 maps in mod_fix_compress mode; map #0 goes to hotbar slot 1
        // with lore naming the plugin and the mode.
        String create = MAP.formatted("map.png", 2, "mod_fix_compress");
        List<String> printed = HostRun.run(create, "/mp:hotbar 2 false");
        List<String> created = after(printed, create);
        assertTrue(created.contains("map #0: slot 1, lore: commands.mapgenerator.item.lore1(MapperPlugin) / commands.mapgenerator.item.lore2(mod_fix_compress)"), printed::toString);
        assertTrue(created.stream().anyMatch(l -> l.startsWith("map #1: slot 2")), printed::toString);
        // each map holds its half of the 4x2 image: red green / yellow black, then blue white / transparent gray
        assertTrue(created.contains("held map texture: #ff0000 #00ff00 / #ffff00 #000000"), printed::toString);
        // A texture line reads top-left top-right / bottom-left bottom-right, with none for a
        // transparent pixel; selecting slot 2 holds map #1.
        assertTrue(after(printed, "/mp:hotbar 2 false").contains("held map texture: #0000ff #ffffff / none #808080"), printed::toString);
    }

    @Test
    void imageIsFittedAndMatchedToThePaletteOrGrey() throws Throwable {
        // Each of these uses one map except wide, which splits the image across 2; missing names a
        // file that does not exist.
        String fitted = MAP.formatted("map.png", 1, "mod_fix_compress"), common = MAP.formatted("map.png", 1, "minecraft_common");
        String grey = MAP.formatted("map.png", 1, "minecraft_grayscale"), missing = MAP.formatted("none.png", 1, "minecraft_common");
        String wide = MAP.formatted("map.png", 2, "minecraft_common");
        List<String> printed = HostRun.run(fitted, "/mp:hotbar 2 false", common, "/mp:hotbar 3 false", grey, missing, wide, "/mp:hotbar 4 false");
        // the 4x2 image keeps its aspect: the map's lower half stays empty
        assertTrue(after(printed, fitted).contains("held map texture: #00ff00 #ffffff / none none"), printed::toString);
        // palette: green is nearest to EMERALD, white to SNOW; grey green to COLOR_LIGHT_GRAY
        assertTrue(after(printed, common).contains("held map texture: #00d040 #ffffff / none none"), printed::toString);
        // In grayscale mode the green pixel comes out as #909090, while white stays #ffffff.
        assertTrue(after(printed, grey).contains("held map texture: #909090 #ffffff / none none"), printed::toString);
        // A missing image reports a load error with the full http address, and the command itself
        // does not fail.
        assertTrue(after(printed, missing).stream().anyMatch(l -> l.startsWith("[chat] commands.mapgenerator.load.error(http://") && l.endsWith("/demo-pack/none.png)")), printed::toString);
        assertTrue(after(printed, missing).stream().noneMatch(l -> l.contains("command.failed")), printed::toString);
        // opaque black is matched to a dark colour, not to the transparent one
        assertTrue(after(printed, "/mp:hotbar 4 false").contains("held map texture: #ff0000 #00d040 / #e0e030 #100808"), printed::toString);
    }

    @Test
    void onlyWebImagesAndWholeMapsAreTaken() throws Throwable {
        // Neither a file: address nor a bare relative path is fetched; each appears unchanged in
        // its load error.
        String file = "/mp:mapgenerator create \"file:example/game/demo-pack/map.png\" 1 1 minecraft_common";
        String noScheme = "/mp:mapgenerator create \"demo-pack/map.png\" 1 1 minecraft_common";
        // Sends a map-generator payload straight from script, with a byte array of only 4 entries
        // and a count of 1.
        String part = "js Packages.net.neoforged.neoforge.network.PacketDistributor.sendToServer(new Packages.org.zalbevex.mapper.plugin.payload.c2s"
                + ".MapGeneratorPayload(java.lang.reflect.Array.newInstance(java.lang.Byte.TYPE, 4), 1))";
        // A JSON file from the web folder can be reached but is not an image, so it also ends in a
        // load error.
        String notImage = MAP.formatted("data/demo/hud/status.json", 1, "minecraft_common");
        List<String> printed = HostRun.run(file, noScheme, part, notImage);
        assertTrue(after(printed, notImage).stream().anyMatch(l -> l.startsWith("[chat] commands.mapgenerator.load.error(http://") && l.endsWith("/status.json)")), printed::toString);
        assertTrue(after(printed, file).contains("[chat] commands.mapgenerator.load.error(file:example/game/demo-pack/map.png)"), printed::toString);
        assertTrue(after(printed, noScheme).contains("[chat] commands.mapgenerator.load.error(demo-pack/map.png)"), printed::toString);
        // None of the four inputs makes a map or causes a command failure.
        assertTrue(printed.stream().noneMatch(l -> l.startsWith("map #") || l.contains("command.failed")), printed::toString);
    }

    @Test
    void animationPlaysUntilMovingInterruptsOrStop() throws Throwable {
        // Played with true, the animation stops as soon as forward is pressed. Replayed without
        // it, pressing forward leaves it running until stop.
        List<String> printed = HostRun.run("/mp:animate play demo:wave true", "key forward down", "key forward up", "/mp:animate play demo:wave",
                "key forward down", "/mp:animate stop", "/mp:animate play demo:nope");
        assertTrue(after(printed, "/mp:animate play demo:wave true").contains("animation on Dev: wave"), printed::toString);
        List<String> moved = after(printed, "key forward down");
        // The client asks the server to stop with a 17-byte animation_stop payload.
        assertTrue(moved.contains("payload -> server mapperplugin:animation_stop (17 bytes)") && moved.contains("animation on Dev: none"), printed::toString);
        // played without "interrupted", moving leaves it playing
        int replay = printed.indexOf("> /mp:animate play demo:wave"), stop = printed.indexOf("> /mp:animate stop");
        // Exactly one animation line, the start, appears between the replay and the stop.
        assertEquals(1, printed.subList(replay, stop).stream().filter(l -> l.startsWith("animation on Dev")).count(), printed::toString);
        assertTrue(after(printed, "/mp:animate stop").contains("animation on Dev: none"), printed::toString);
        List<String> unknown = after(printed, "/mp:animate play demo:nope");
        // An unknown animation fails with its id and sends no animation_play payload.
        assertTrue(unknown.contains("[chat] [failure] commands.animate.invalid(demo:nope)") && unknown.stream().noneMatch(l -> l.contains("animation_play")), printed::toString);
    }
}
