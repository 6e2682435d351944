// Example host: plays the game's part for the mod. It loads the mod, starts a published integrated server with one
// operator player and its client, reads console lines, and prints what the player would see or hear.
package org.zalbevex.example;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.zalbevex.example.mixin.MixinLauncher;

public class Host {
    public static final Path GAME_DIR = Path.of("example", "game");
    public static final Path PACK = GAME_DIR.resolve("demo-pack");
    private final Consumer<String> out;
    private final Map<String, String> shown = new LinkedHashMap<>();
    private MinecraftServer server;
    private ServerPlayer serverPlayer;
    private Minecraft minecraft;
    private int chatShown;
    private Component lastChatShown;

    public Host(Consumer<String> out) {
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(System.out::println);
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.strip().equals("quit"); line = in.readLine()) {
            host.input(line.strip());
        }
    }

    /**
     * Starts a game, runs the lines and returns what it printed (tests call this through the mixin class loader).
     */
    public static List<String> run(List<String> lines) throws Exception {
        List<String> printed = new ArrayList<>();
        Host host = new Host(printed::add);
        host.start();
        lines.forEach(host::input);
        return printed;
    }

    public void start() throws Exception {
        out.accept("mixins applied: " + MixinLauncher.appliedMixins().size() + " " + MixinLauncher.appliedMixins());
        FMLPaths.gameDir = GAME_DIR.toAbsolutePath();
        ModList.loadedMods = Set.of("minecraft", "neoforge", "mapperplugin");
        NetworkRegistry.listener = out;
        ModLoader.load(FMLPaths.gameDir, out);

        server = new MinecraftServer(message -> out.accept("[console] " + message.getString()), new ResourceManager(PACK.resolve("data")));
        ServerLifecycleHooks.currentServer = server;
        server.setCommands(new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {
        }));
        out.accept("commands: " + String.join(" ", server.getCommands().getDispatcher().getRoot().getChildren().stream()
                .map(node -> node.getName()).filter(name -> name.startsWith("mp:")).sorted().toList()));
        server.publishServer();
        NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().forEach(listener -> listener.onResourceManagerReload(server.getResourceManager()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        serverPlayer = new ServerPlayer(server, server.overworld(), profile);
        minecraft = new Minecraft(new ResourceManager(PACK.resolve("assets")));
        minecraft.level = new ClientLevel(server.overworld());
        LocalPlayer player = new LocalPlayer(minecraft.level, profile, new ClientPacketListener(serverPlayer));
        minecraft.player = player;
        minecraft.level.addFreshEntity(player);
        new ServerGamePacketListenerImpl(serverPlayer, player, reason -> {
            out.accept("disconnected: " + reason.getString());
            minecraft.player = null;
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(serverPlayer));
        });
        server.getPlayerList().add(serverPlayer);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
        out.accept("joined: " + profile.getName() + " (operator, server published)");
        show();
    }

    public void input(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        out.accept("> " + line);
        String[] words = line.split(" ");
        if (line.startsWith("/")) {
            if (minecraft.player == null) {
                out.accept("not connected");
                return;
            }
            server.getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), line);
        } else if (words[0].equals("console") && words.length > 1) {
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.substring(8));
        } else if (words[0].equals("tick")) {
            int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
            for (int i = 1; i < ticks; i++) tick();
        } else {
            out.accept("unknown input");
            return;
        }
        tick();
        show();
    }

    private void tick() {
        server.tickServer();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * Prints the new chat lines, then each shown value that changed.
     */
    private void show() {
        List<Component> chat = minecraft.gui.getChat().getMessages();
        if (chatShown > 0 && (chat.size() < chatShown || chat.get(chatShown - 1) != lastChatShown)) {
            out.accept("chat cleared");
            chatShown = 0;
        }
        for (int i = chatShown; i < chat.size(); i++) out.accept("[chat] " + chat.get(i).getString());
        chatShown = chat.size();
        lastChatShown = chat.isEmpty() ? null : chat.getLast();
        Map<String, String> state = new LinkedHashMap<>();
        if (minecraft.player != null) {
            state.put("selected slot", String.valueOf(minecraft.player.getInventory().selected + 1));
        }
        state.put("action bar", minecraft.gui.overlayMessage == null ? "" : minecraft.gui.overlayMessage.getString());
        state.forEach((key, value) -> {
            if (!Objects.equals(shown.put(key, value), value)) out.accept(key + ": " + value);
        });
    }
}
