/*
 * Checks the in-game browser screen from end to end. Each test passes one script of console lines
 * to HostRun.run, which starts a fresh host game and returns every printed line. The test then
 * reads, with after, the slice printed between one echoed input line and the next. Because after
 * finds only the first echo of a line, a line that repeats in a script is checked at its first
 * run, or through getLast.
 */
package org.zalbevex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.zalbevex.example.HostRun.after;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GuiTest {
    /**
     * OPEN is the base create command, and the variants add two sizes with units and two flags.
     * Each string given to after must match the run line exactly.
     */
    private static final String OPEN = "/mp:gui create \"https://example.org/menu.html\"";
    /**
     * 10px keeps 10 of the 427 scaled columns on each side, and 5v keeps 5 % of 240 rows, which is
     * 12, at top and bottom. That gives the 10,12 to 417,228 area, and 814x432 is twice its
     * 407x216 size.
     */
    private static final String FORCED = OPEN + " 10px 5v true true";
    /**
     * Bare "16" sizes: 16 % of 427 is 68.32 and 16 % of 240 is 38.4, giving 68 and 38. The area
     * then runs to 359,202 and the browser is 2 x 291 by 2 x 164, which is 582x328.
     */
    private static final String BARE = "js MPUtil.createGUI(player, \"https://example.org/menu.html\", \"16\", \"16\", false, true)";

    @Test
    void browserScreenShowsThePageAndRunsItsScripts() throws Throwable {
        // The script mixes commands with raw input lines (click, mouse, type, esc). The other.html
        // send names a file that is not open while menu.html is shown, so its script must not run.
        List<String> printed = HostRun.run(FORCED, "/mp:gui send direct \"hello()\"", "/mp:gui send filename \"menu.html\" \"show(3)\"",
                "/mp:gui send filename \"other.html\" \"never()\"", "click left", "mouse 20 -10", "type Hi there", "esc", "/mp:gui create", OPEN + " 12q 0px false true",
                BARE, "/mp:gui create \"mc://pages/hub.html\"");
        assertTrue(after(printed, FORCED).containsAll(List.of("screen: MC_EF Browser", "browser: https://example.org/menu.html 814x432 drawn at 10,12 to 417,228",
                "hud: blit 0,0 427x240 minecraft:textures/gui/inworld_menu_background.png")), printed::toString);
        assertTrue(after(printed, "/mp:gui send direct \"hello()\"").contains("page ran: hello()"), printed::toString);
        assertTrue(after(printed, "/mp:gui send filename \"menu.html\" \"show(3)\"").contains("page ran: show(3)"), printed::toString);
        assertTrue(after(printed, "/mp:gui send filename \"other.html\" \"never()\"").stream().noneMatch(l -> l.startsWith("page ran")), printed::toString);
        // The left button is reported as button 1, with both press and release at the current
        // pointer position.
        assertEquals(List.of("browser input: mouse press 1 at 407,216", "browser input: mouse release 1 at 407,216"), after(printed, "click left").subList(0, 2));
        // The move adds 20,-10 to the 407,216 of the click, giving 427,206.
        assertEquals("browser input: mouse move to 427,206", after(printed, "mouse 20 -10").getFirst());
        // "browser input: key typed '" is 26 characters long, so substring(26, 27) is the typed
        // character. Joining the characters must rebuild the typed text, including the space.
        assertEquals("Hi there", after(printed, "type Hi there").stream().filter(l -> l.startsWith("browser input: key typed '")).map(l -> l.substring(26, 27)).collect(Collectors.joining()));
        // forced: Esc reaches the page (pressed and released) but does not close it
        assertTrue(after(printed, "esc").containsAll(List.of("browser input: key press 27", "browser input: key release 27")) && !after(printed, "esc").contains("screen: none"), printed::toString);
        // A create with no URL closes both the screen and the browser.
        assertTrue(after(printed, "/mp:gui create").containsAll(List.of("screen: none", "browser: none")), printed::toString);
        // An unknown unit such as q fails argument parsing, so the first printed line is the
        // error.
        assertTrue(after(printed, OPEN + " 12q 0px false true").getFirst().contains("argument.time.invalid_unit"), printed::toString);
        // bare numbers from MPUtil are "v" values, as the command reads them: 16 % of 427x240
        assertTrue(after(printed, BARE).contains("browser: https://example.org/menu.html 582x328 drawn at 68,38 to 359,202"), printed::toString);
        assertTrue(after(printed, "/mp:gui create \"mc://pages/hub.html\"").contains("browser: file://" + Path.of("example", "game").toAbsolutePath() + "/pages/hub.html 854x480 drawn at 0,0 to 427,240"), printed::toString);
    }

    @Test
    void pageQueriesReachTheQueryHandler() throws Throwable {
        // The last flag is false here, and no background blit is printed, unlike the FORCED run.
        List<String> printed = HostRun.run(OPEN + " 0px 0px true false", "page query playerList", "page query command:mp:hotbar 4 false",
                "page query nothing", "page query closeGUI", "page query playerList");
        assertTrue(after(printed, OPEN + " 0px 0px true false").stream().noneMatch(l -> l.startsWith("hud: blit")), printed::toString);
        // A playerList query answers with a list that holds one UUID string.
        assertEquals("page answer: [380df991-f603-344c-a090-369bad2a924a]", after(printed, "page query playerList").getFirst());
        // A command: query runs the rest as a command and answers with an empty string; here it
        // moves the selected slot to 4.
        assertTrue(after(printed, "page query command:mp:hotbar 4 false").containsAll(List.of("page answer: ", "selected slot: 4")), printed::toString);
        assertEquals("page query: not handled", after(printed, "page query nothing").getFirst());
        assertTrue(after(printed, "page query closeGUI").containsAll(List.of("screen: none", "browser: none")), printed::toString);
        // The second playerList query comes after closeGUI, and after would find only the first
        // echo, so the last line of the whole output is checked instead.
        assertEquals("no page open", printed.getLast());
    }

    @Test
    void storageReachesThePageAsJson() throws Throwable {
        // Writes an SNBT compound into command storage under demo:menu, with string, byte, float,
        // boolean and long-list values to convert.
        String store = "js player.getServer().getCommandStorage().set(Packages.net.minecraft.resources.ResourceLocation.parse(\"demo:menu\"),"
                + " Packages.net.minecraft.nbt.TagParser.parseTag(\"{title:'Shop',count:3b,price:2.5f,open:true,ids:[1L,2L]}\"))";
        List<String> printed = HostRun.run(store, "/mp:gui send direct \"show\" demo:menu", OPEN);
        // The send is queued before OPEN, so the JSON shows up when the page opens. The byte,
        // float and long tags lose their suffixes, and true becomes 1.
        assertTrue(after(printed, OPEN).contains("page ran: show({\"title\":\"Shop\",\"count\":3,\"price\":2.5,\"open\":1,\"ids\":[1,2]})"), printed::toString);
    }

    @Test
    void mcUrlsAreServedFromTheAssets() throws Throwable {
        List<String> printed = HostRun.run(OPEN, "page get mc://mapperplugin:textures/gui/logo.png", "page get mc://mapperplugin:textures/gui/none.png",
                "page get https://example.org/logo.png", "esc");
        assertEquals("page get mc://mapperplugin:textures/gui/logo.png: 73 bytes, image/png", after(printed, "page get mc://mapperplugin:textures/gui/logo.png").getFirst());
        assertEquals("page get mc://mapperplugin:textures/gui/none.png: not found", after(printed, "page get mc://mapperplugin:textures/gui/none.png").getFirst());
        assertEquals("page get https://example.org/logo.png: no handler for scheme 'https'", after(printed, "page get https://example.org/logo.png").getFirst());
        // With no flags given, Esc closes the page.
        assertTrue(after(printed, "esc").contains("screen: none"), printed::toString);
    }

    @Test
    void configTimeoutActs() throws Throwable {
        // soon() is queued before any page opens and runs when OPEN opens one. late() is queued
        // after the close and waits 600 before the next open.
        List<String> printed = HostRun.run("/mp:gui send direct \"soon()\"", OPEN, "/mp:gui create", "/mp:gui send direct \"late()\"", "wait 600", OPEN + " 0px 0px false true");
        assertTrue(printed.contains("config loaded: config/mapperplugin-client.toml"), printed::toString);
        assertTrue(after(printed, OPEN).contains("page ran: soon()"), printed::toString);
        // execute_browser_javaScript_timeout = 5: a script queued 0.6 s before the page opens is dropped
        assertTrue(after(printed, OPEN + " 0px 0px false true").stream().noneMatch(l -> l.startsWith("page ran")), printed::toString);
    }

    @Test
    void configEndGatewayBeamShowsOrHidesTheBeam(@TempDir Path dir) throws Throwable {
        String setBlock = "/setblock 2 0 5 minecraft:end_gateway";
        // render_end_gatewayBeam = false in the example config: no beam
        List<String> printed = HostRun.run(setBlock, "tick 3");
        assertTrue(printed.stream().noneMatch(l -> l.startsWith("gateway beam")), printed::toString);
        // Points the host at a temporary config that turns the beam on. The finally block clears
        // the property so later runs read the example config again.
        System.setProperty("example.config", Files.writeString(dir.resolve("beam.toml"), "[config]\nrender_end_gatewayBeam = true\n").toString());
        try {
            printed = HostRun.run(setBlock, "tick 3");
        } finally {
            System.clearProperty("example.config");
        }
        // true: the spawning gateway's beam each frame
        assertTrue(after(printed, setBlock).contains("gateway beam at 2 0 5"), printed::toString);
        // Three ticks print exactly three beam lines, one per tick.
        assertEquals(Collections.nCopies(3, "gateway beam at 2 0 5"), after(printed, "tick 3").stream().filter(l -> l.startsWith("gateway beam")).toList());
    }
}
