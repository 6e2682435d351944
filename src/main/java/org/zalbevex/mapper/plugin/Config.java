/*
 * Builds the NeoForge config spec with two boolean switches, both off by default, and the browser
 * JavaScript timeout, all in a "config" section.
 */
package org.zalbevex.mapper.plugin;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    public static final ModConfigSpec CONFIG_SPEC;
    public static final ModConfigSpec.BooleanValue renderEndGatewayBeam;
    public static final ModConfigSpec.BooleanValue soundListenerMode;
    public static final ModConfigSpec.IntValue executeBrowserJavaScriptTimeout;

    static {
        final var CONFIG_BUILDER = new ModConfigSpec.Builder();
        CONFIG_BUILDER.push("config");
        renderEndGatewayBeam = CONFIG_BUILDER.define("render_end_gatewayBeam", false);
        soundListenerMode = CONFIG_BUILDER.define("sound_listener_mode", false);
        // Default 30, limited to 5–100; CefHandler reads it as tenths of a second, so 3 seconds by
        // default.
        executeBrowserJavaScriptTimeout = CONFIG_BUILDER.defineInRange("execute_browser_javaScript_timeout", 30, 5, 100);
        CONFIG_BUILDER.pop();
        CONFIG_SPEC = CONFIG_BUILDER.build();
    }
}
