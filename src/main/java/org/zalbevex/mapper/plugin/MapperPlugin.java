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
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zalbevex.mapper.plugin.command.AimAssist;
import org.zalbevex.mapper.plugin.command.Animate;
import org.zalbevex.mapper.plugin.command.Camera;
import org.zalbevex.mapper.plugin.command.ChatClear;
import org.zalbevex.mapper.plugin.command.GUI;
import org.zalbevex.mapper.plugin.command.HotBar;
import org.zalbevex.mapper.plugin.command.Hud;
import org.zalbevex.mapper.plugin.command.ICommand;
import org.zalbevex.mapper.plugin.command.Input;
import org.zalbevex.mapper.plugin.command.Kick;
import org.zalbevex.mapper.plugin.command.MapGenerator;
import org.zalbevex.mapper.plugin.command.Motion;
import org.zalbevex.mapper.plugin.command.Mouse;
import org.zalbevex.mapper.plugin.command.PathFinder;
import org.zalbevex.mapper.plugin.command.Perspective;
import org.zalbevex.mapper.plugin.command.Player;
import org.zalbevex.mapper.plugin.command.Pose;
import org.zalbevex.mapper.plugin.command.Rotate;
import org.zalbevex.mapper.plugin.command.Schedule;
import org.zalbevex.mapper.plugin.command.Shader;
import org.zalbevex.mapper.plugin.command.Sound;
import org.zalbevex.mapper.plugin.command.Target;
import org.zalbevex.mapper.plugin.hud.LayerDraw;
import org.zalbevex.mapper.plugin.utils.command.HudUtil;

/**
 * The mod's entry point: connects the registers, the argument types, the client config, the
 * commands and the HUD's drawing and ticking to the loader.
 */
@Mod("mapperplugin")
public class MapperPlugin {
    public static final String MOD_ID = "mapperplugin";
    public static final Logger LOGGER = LoggerFactory.getLogger("MapperPlugin");
    /**
     * Read once, when this class initializes.
     */
    public static Path GAME_DIR = FMLPaths.GAMEDIR.get();
    /**
     * Set once the title screen has been shown for the first time (MinecraftMixin).
     */
    public static boolean isGameLoaded = false;
    /**
     * Built once at class initialization. The same instances register again each time
     * RegisterCommandsEvent fires.
     */
    private static final List<ICommand> COMMANDS = List.of(new AimAssist(), new Animate(), new Camera(), new ChatClear(), new GUI(), new HotBar(), new Hud(), new Input(), new Kick(), new MapGenerator(), new Motion(), new Mouse(), new PathFinder(), new Perspective(), new Player(), new Pose(), new Rotate(), new Schedule(), new Shader(), new Sound(), new Target());

    public MapperPlugin(IEventBus modEventBus, ModContainer container) {
        // The deferred registers must be bound to the mod bus before registry events fire, or
        // their entries never register.
        Registry.DATA_COMPONENTS.register(modEventBus);
        Registry.ATTRIBUTES.register(modEventBus);
        modEventBus.addListener(RegisterEvent.class, event -> {
            // RegisterEvent fires once per registry, so only the argument type registry is handled
            // here.
            if (event.getRegistryKey().equals(Registries.COMMAND_ARGUMENT_TYPE)) {
                Registry.onRegisterArgumentTypes(event);
            }
        });
        container.registerConfig(ModConfig.Type.CLIENT, Config.CONFIG_SPEC);
        // Commands go on the game bus, not the mod bus, so they are added to each new dispatcher.
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event ->
                COMMANDS.forEach(command -> command.register(event.getDispatcher(), event.getBuildContext(), event.getCommandSelection())));
        // Only on the physical client, so a dedicated server never registers GUI layers or client
        // ticks.
        if (FMLEnvironment.dist.isClient()) {
            // The added HUDs are drawn above the other GUI layers each frame and ticked after each client tick.
            modEventBus.addListener(RegisterGuiLayersEvent.class, event -> event.registerAboveAll(ResourceLocationMod("hud"),
                    (guiGraphics, deltaTracker) -> HudUtil.getLayerDraws().forEach(layerDraw -> layerDraw.render(guiGraphics, deltaTracker))));
            NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> HudUtil.getLayerDraws().forEach(LayerDraw::tick));
        }
    }

    /**
     * "hud" gives mapperplugin:hud.
     */
    public static ResourceLocation ResourceLocationMod(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public static boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
