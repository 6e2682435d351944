// Example host part: KubeJS's part — creates the plugins named in kubejs.plugins.txt, hands their bindings to a
// Rhino scope, and runs script lines in that scope.
package org.zalbevex.example;

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingRegistry;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Consumer;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * One scope serves every line, so a variable set by one js line is still there for later ones.
 */
class KubeJS {
    private final Scriptable scope;

    KubeJS(Consumer<String> out) throws Exception {
        // The context belongs to this thread until Context.exit in finally.
        Context context = Context.enter();
        try {
            scope = context.initStandardObjects();
            List<String> plugins;
            try (InputStream in = KubeJS.class.getClassLoader().getResourceAsStream("kubejs.plugins.txt")) {
                // Each non-blank line, trimmed, is one plugin class name.
                plugins = new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().map(String::strip).filter(l -> !l.isEmpty()).toList();
            }
            for (String plugin : plugins) {
                ((KubeJSPlugin) Class.forName(plugin).getConstructor().newInstance()).registerBindings(new BindingRegistry(scope));
            }
            out.accept("kubejs plugins: " + plugins.size() + ", bindings: " + String.join(" ", scope.getIds().length == 0 ? List.of() : List.of(scope.getIds()).stream().map(String::valueOf).toList()));
        } finally {
            Context.exit();
        }
    }

    /**
     * Runs one script line with `player` bound; returns the line to show: its value or its error, or null.
     */
    String run(String code, Object player) {
        Context context = Context.enter();
        try {
            // Set on each run, since every run enters a new context.
            context.setLanguageVersion(Context.VERSION_ES6);
            // player is bound again on each line, so it is the player passed in for this line.
            ScriptableObject.putProperty(scope, "player", Context.javaToJS(player, scope));
            Object result = context.evaluateString(scope, code, "js", 1, null);
            // A statement that yields undefined prints nothing.
            return result instanceof Undefined ? null : "js: " + Context.toString(result);
        } catch (RhinoException e) {
            // Script errors come back as a line to show instead of stopping the host.
            return "js error: " + e.getMessage();
        } finally {
            Context.exit();
        }
    }
}
