/*
 * Exposes CommandUtil to KubeJS scripts under the name "MPUtil", only when running on the client.
 */
package org.zalbevex.mapper.plugin;

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingRegistry;

import net.neoforged.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.NotNull;
import org.zalbevex.mapper.plugin.utils.command.CommandUtil;

public class MapperPluginJSPlugin implements KubeJSPlugin {
    @Override
    public void registerBindings(@NotNull BindingRegistry bindings) {
        // On a dedicated server no binding is added.
        if (FMLEnvironment.dist.isClient()) {
            bindings.add("MPUtil", CommandUtil.class);
        }
    }
}
