// Example host part: loads the mod as NeoForge would — constructs it, registers its event subscribers, posts the
// mod-bus events and reads its config.
package org.zalbevex.example;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mod in a fixed order. It builds the mod bus and constructs the mod class, then
 * registers the annotated subscribers. It posts the registration, attribute and payload events,
 * and at last loads the client config.
 */
class ModLoader {
    static final String MOD_CLASS = "org.zalbevex.mapper.plugin.MapperPlugin";
    /**
     * The mod's bus, for the events that the game posts later (the GUI layers, when the client starts).
     */
    static IEventBus modBus;

    /**
     * gameDir should be absolute, because the config path printed at the end is made relative to
     * it.
     */
    static void load(Path gameDir, Consumer<String> out) throws ReflectiveOperationException, IOException, URISyntaxException {
        modBus = IEventBus.create();
        Class<?> modClass = Class.forName(MOD_CLASS);
        String modId = modClass.getAnnotation(Mod.class).value();
        ModContainer container = new ModContainer();
        // The mod gets its bus and its container; the container's configs are read below.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        out.accept("mod constructed: " + modId);

        // The code source must be a folder of class files, since it is walked as a file tree.
        Path classes = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> subscribers;
        try (Stream<Path> files = Files.walk(classes.resolve("org/zalbevex/mapper/plugin"))) {
            // Relative paths become class names, with inner classes keeping their "$" part. Mixin
            // classes are left out. Sorting fixes the registration order.
            subscribers = files.map(p -> classes.relativize(p).toString())
                    .filter(name -> name.endsWith(".class") && !name.contains("/mixin/"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                    .sorted().map(ModLoader::classNamed)
                    .filter(c -> c.isAnnotationPresent(EventBusSubscriber.class) && c.getAnnotation(EventBusSubscriber.class).modid().equals(modId))
                    .filter(c -> List.of(c.getAnnotation(EventBusSubscriber.class).value()).contains(FMLEnvironment.dist))
                    .toList();
        }
        // Subscribers that ask for the MOD bus go on the mod bus; all others go on the game bus.
        subscribers.forEach(c -> (c.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c));
        out.accept("event subscribers: " + subscribers.size());

        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            // Each built-in registry gets its RegisterEvent. Only ids in the mod's namespace are
            // counted, and a count of zero is not printed.
            modBus.post(new RegisterEvent(registry));
            long own = registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).count();
            if (own > 0) out.accept("registered " + registry.key().location().getPath() + ": " + own);
        }
        out.accept("argument types: " + BuiltInRegistries.COMMAND_ARGUMENT_TYPE.keySet().size());
        out.accept("game rules: " + String.join(", ", GameRules.getTypes().keySet().stream().map(GameRules.Key::getId).toList()));
        // Posted before the player attribute ids are listed, so the list includes what the mod
        // adds.
        modBus.post(new EntityAttributeModificationEvent());
        out.accept("player attributes: " + EntityType.PLAYER.attributes.keySet().stream().map(Attribute::getDescriptionId).sorted().toList());
        modBus.post(new RegisterPayloadHandlersEvent());
        out.accept("payloads registered");

        // Null when the mod registered no client config, which leads to defaults.
        ModConfigSpec spec = container.configs.get(ModConfig.Type.CLIENT);
        // -Dexample.config=<file> reads another config file
        Path file = Path.of(System.getProperty("example.config", gameDir.resolve("config").resolve(modId + "-client.toml").toString())).toAbsolutePath();
        // Both a client spec and an existing file are needed to load; otherwise defaults are
        // reported.
        if (spec != null && Files.exists(file)) {
            spec.load(file);
            // A file outside the game directory prints as a path that starts with "..".
            out.accept("config loaded: " + gameDir.relativize(file));
        } else {
            out.accept("config: defaults");
        }
    }

    private static Class<?> classNamed(String name) {
        try {
            // initialize is false, so classes that are only inspected for annotations do not run
            // their static initialisers.
            return Class.forName(name, false, ModLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // Wrapped in an unchecked exception so it can be thrown from the stream lambda above.
            throw new IllegalStateException(e);
        }
    }
}
