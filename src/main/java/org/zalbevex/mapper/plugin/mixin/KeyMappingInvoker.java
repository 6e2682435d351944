/*
 * Exposes KeyMapping's private release method, callable through this interface on any key mapping.
 */
package org.zalbevex.mapper.plugin.mixin;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(KeyMapping.class)
public interface KeyMappingInvoker {
    @Invoker("release")
    void mapperplugin$reset();
}
