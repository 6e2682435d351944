// Stand-in for NeoForge's FMLPaths: the game folder (the host sets it from its working folder).
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.util.function.Supplier;

public enum FMLPaths implements Supplier<Path> {
    GAMEDIR;

    public static Path gameDir = Path.of("").toAbsolutePath();

    @Override
    public Path get() {
        return gameDir;
    }
}
