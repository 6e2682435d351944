// Stand-in for Minecraft's ServerFunctionManager: looks functions up and runs them line by line.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.functions.CommandFunction;
import net.minecraft.resources.ResourceLocation;

public class ServerFunctionManager {
    private final MinecraftServer server;
    public final Map<ResourceLocation, CommandFunction> functions = new HashMap<>();

    public ServerFunctionManager(MinecraftServer server) {
        this.server = server;
    }

    public Optional<CommandFunction> get(ResourceLocation id) {
        return Optional.ofNullable(functions.get(id));
    }

    public void execute(CommandFunction function, CommandSourceStack source) {
        function.lines().forEach(line -> server.getCommands().performPrefixedCommand(source, line));
    }
}
