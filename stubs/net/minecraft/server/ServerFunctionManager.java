// Stand-in for Minecraft's ServerFunctionManager: looks functions up in its library and runs them line by line.
package net.minecraft.server;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.functions.CommandFunction;
import net.minecraft.resources.ResourceLocation;

public class ServerFunctionManager {
    private final MinecraftServer server;
    private final ServerFunctionLibrary library = new ServerFunctionLibrary();

    public ServerFunctionManager(MinecraftServer server) {
        this.server = server;
    }

    public Optional<CommandFunction> get(ResourceLocation id) {
        return library.getFunction(id);
    }

    public ServerFunctionLibrary getLibrary() {
        return library;
    }

    public void execute(CommandFunction function, CommandSourceStack source) {
        // Runs each line at once through the dispatcher, with no limit on the command chain
        // length, unlike Minecraft's function execution.
        function.lines().forEach(line -> server.getCommands().performPrefixedCommand(source, line));
    }
}
