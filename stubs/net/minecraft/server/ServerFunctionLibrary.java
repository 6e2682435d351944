// Stand-in for Minecraft's ServerFunctionLibrary: the data pack's functions, read from data/<ns>/function/**/*.mcfunction.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.commands.functions.CommandFunction;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public class ServerFunctionLibrary implements ResourceManagerReloadListener {
    private static final FileToIdConverter LISTER = new FileToIdConverter("function", ".mcfunction");
    private Map<ResourceLocation, CommandFunction> functions = Map.of();

    public Optional<CommandFunction> getFunction(ResourceLocation id) {
        return Optional.ofNullable(functions.get(id));
    }

    public Map<ResourceLocation, CommandFunction> getFunctions() {
        return functions;
    }

    @Override
    public void onResourceManagerReload(ResourceManager resourceManager) {
        Map<ResourceLocation, CommandFunction> read = new HashMap<>();
        LISTER.listMatchingResources(resourceManager).forEach((file, resource) -> {
            ResourceLocation id = LISTER.fileToId(file);
            // Keeps each line as raw text to be parsed only when the function runs, where
            // Minecraft parses every command at reload and leaves out, with a logged error, any
            // function that fails to parse.
            read.put(id, new CommandFunction(id, commandLines(readLines(resource))));
        });
        functions = read;
    }

    public static List<String> readLines(Resource resource) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(resource.open(), StandardCharsets.UTF_8))) {
            return reader.lines().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A line ending in a backslash continues on the next line (joined without the backslash, the
     * next line trimmed); blank lines and "#" comments are left out.
     */
    private static List<String> commandLines(List<String> lines) {
        List<String> commands = new ArrayList<>();
        StringBuilder joined = new StringBuilder();
        for (String line : lines) {
            String trimmed = line.trim();
            if (trimmed.endsWith("\\")) {
                joined.append(trimmed, 0, trimmed.length() - 1);
                continue;
            }
            String command = joined.append(trimmed).toString();
            joined.setLength(0);
            // Lines starting with "$" get no macro handling here and are kept as plain commands,
            // unlike Minecraft, which treats them as macro lines.
            if (!command.isEmpty() && !command.startsWith("#")) commands.add(command);
        }
        return commands;
    }
}
