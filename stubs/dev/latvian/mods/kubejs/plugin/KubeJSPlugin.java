// Stand-in for KubeJS's KubeJSPlugin: a mod's hook into KubeJS, here for script bindings.
package dev.latvian.mods.kubejs.plugin;

import dev.latvian.mods.kubejs.script.BindingRegistry;

public interface KubeJSPlugin {
    default void registerBindings(BindingRegistry bindings) {
    }
}
