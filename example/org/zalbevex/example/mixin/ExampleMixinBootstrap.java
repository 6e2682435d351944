// Example host part: the IMixinServiceBootstrap that names the example host's Mixin service.
package org.zalbevex.example.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class ExampleMixinBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "ExampleHost"; }
    /**
     * Gives the class name, not an instance. It is the service that reports the same "ExampleHost"
     * name.
     */
    @Override public String getServiceClassName() { return ExampleMixinService.class.getName(); }
    @Override public void bootstrap() { }
}
