/*
 * Exposes MouseHandler's private onPress method, so other code can call it with a window handle,
 * button, action and modifiers.
 */
package org.zalbevex.mapper.plugin.mixin;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(MouseHandler.class)
public interface MouseHandlerInvoker {
    @Invoker("onPress")
    void mapperplugin$onPress(long window, int button, int action, int mods);

}
