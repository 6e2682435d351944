// Stand-in for NeoForge's FMLEnvironment: the side the host runs (the client, with its integrated server).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
