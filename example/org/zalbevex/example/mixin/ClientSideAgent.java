// Example host part: Mixin platform agent that tells Mixin the side is CLIENT (client and integrated server share one JVM).
package org.zalbevex.example.mixin;

import java.util.Collection;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.MixinPlatformManager;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.util.Constants;

/**
 * Service agent only. It claims no container handle, so its one effect is telling Mixin the side
 * is CLIENT.
 */
public final class ClientSideAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
    @Override public AcceptResult accept(MixinPlatformManager manager, IContainerHandle handle) { return AcceptResult.REJECTED; }
    @Override public void init() { }
    @Override public String getSideName() { return Constants.SIDE_CLIENT; }
    /**
     * No containers come from this agent. The primary container is named by the service.
     */
    @Override public Collection<IContainerHandle> getMixinContainers() { return null; }
}
