package org.zalbevex.mapper.plugin;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zalbevex.mapper.plugin.command.ChatClear;
import org.zalbevex.mapper.plugin.command.HotBar;
import org.zalbevex.mapper.plugin.command.ICommand;
import org.zalbevex.mapper.plugin.command.Kick;

/**
 * The mod's entry point: connects the registers, the argument types, the client config and the
 * commands to the loader.
 */
@Mod("mapperplugin")
public class MapperPlugin {
    public static final String MOD_ID = "mapperplugin";
    public static final Logger LOGGER = LoggerFactory.getLogger("MapperPlugin");
    public static Path GAME_DIR = FMLPaths.GAMEDIR.get();
    /**
     * Set once the title screen has been shown for the first time (MinecraftMixin).
     */
    public static boolean isGameLoaded = false;
    private static final List<ICommand> COMMANDS = List.of(new ChatClear(), new HotBar(), new Kick());

    public MapperPlugin(IEventBus modEventBus, ModContainer container) {
        Registry.DATA_COMPONENTS.register(modEventBus);
        Registry.ATTRIBUTES.register(modEventBus);
        modEventBus.addListener(RegisterEvent.class, event -> {
            if (event.getRegistryKey().equals(Registries.COMMAND_ARGUMENT_TYPE)) {
                Registry.onRegisterArgumentTypes(event);
            }
        });
        container.registerConfig(ModConfig.Type.CLIENT, Config.CONFIG_SPEC);
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event ->
                COMMANDS.forEach(command -> command.register(event.getDispatcher(), event.getBuildContext(), event.getCommandSelection())));
    }

    public static ResourceLocation ResourceLocationMod(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public static boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
