// Example host: plays the game's part for the mod. It loads the mod, starts a published integrated server with one
// operator player and its client, reads console lines, and prints what the player would see or hear.
package org.zalbevex.example;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.blaze3d.audio.ListenerTransform;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;
import java.util.function.Function;

import com.sun.net.httpserver.HttpServer;

import org.joml.Vector3f;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.MapRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.blockentity.TheEndGatewayRenderer;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.cef.CefApp;
import org.cef.callback.CefQueryCallback;
import org.lwjgl.glfw.GLFW;
import org.zalbevex.example.mixin.MixinLauncher;

/**
 * Drives one integrated server, one client and one operator player. Each accepted input line is
 * handled, then the game runs one tick and show() prints what changed. The exceptions are click,
 * which ticks between press and release, and suggest, which does not tick.
 */
public class Host {
    /**
     * A relative path, so it resolves against the working directory; start() stores its absolute
     * form in FMLPaths.gameDir.
     */
    public static final Path GAME_DIR = Path.of("example", "game");
    public static final Path PACK = GAME_DIR.resolve("demo-pack");
    private final Consumer<String> out;
    /**
     * Holds the last printed value for each key, in insertion order. show() prints a key only when
     * its new value differs from the one stored here. Keys stay after an entity vanishes, so the
     * entity can then be reported as removed.
     */
    private final Map<String, String> shown = new LinkedHashMap<>();
    private MinecraftServer server;
    private ServerPlayer serverPlayer;
    private Minecraft minecraft;
    private KubeJS kubeJS;
    /**
     * Recomputed at the end of every tick. It is null unless the main hand holds a map whose data
     * the client level has; show() samples its texture.
     */
    private MapRenderer.MapInstance heldMap;
    private final TheEndGatewayRenderer gatewayRenderer = new TheEndGatewayRenderer();
    /**
     * Summaries of the post chains processed during the last tick, built in tick() and printed by
     * show().
     */
    private List<String> postChains = List.of();
    /**
     * How many chat messages have already been printed. Together with lastChatShown, show() uses
     * it to tell new lines apart from a chat list that was cleared.
     */
    private int chatShown;
    /**
     * Wall-clock millis before which the next tick may not start. It starts at zero, so the first
     * tick sleeps for max(0, negative) = 0 ms.
     */
    private long nextTick;
    private Component lastChatShown;
    /**
     * A small web server on this machine that serves the game folder; "{web}" in a line stands for its address.
     */
    private HttpServer web;

    /**
     * Every line the host reports goes to out: standard output in main, a list in run.
     */
    public Host(Consumer<String> out) {
        this.out = out;
    }

    /**
     * Reads standard input until end of input or a quit line, then stops the web server.
     */
    public static void main(String[] args) throws Exception {
        // Each printed line goes straight to standard output.
        Host host = new Host(System.out::println);
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Suggest lines are passed unstripped, because a trailing space changes where
            // Brigadier completes: "suggest /mp: " asks for the next argument.
            host.input(line.startsWith("suggest ") ? line : line.strip());
            // quit has already gone through input, so the disconnect runs before the loop ends.
            if (line.strip().equals("quit")) break;
        }
        // The delay of 0 closes the web server at once.
        host.web.stop(0);
    }

    /**
     * Starts a game, runs the lines and returns what it printed (tests call this through the mixin class loader).
     */
    public static List<String> run(List<String> lines) throws Exception {
        // Collects each printed line in order; this list is the result.
        List<String> printed = new ArrayList<>();
        Host host = new Host(printed::add);
        host.start();
        // The web server is stopped even when an input line throws.
        try {
            lines.forEach(host::input);
        } finally {
            host.web.stop(0);
        }
        return printed;
    }

    /**
     * Set-up order matters: paths and the mod list come first, then the web server, the client,
     * the mod and KubeJS, the server with its commands, functions and reload listeners, and at
     * last the player's join.
     */
    public void start() throws Exception {
        // Prints the count first, then the list of mixins MixinLauncher reports as applied.
        out.accept("mixins applied: " + MixinLauncher.appliedMixins().size() + " " + MixinLauncher.appliedMixins());
        FMLPaths.gameDir = GAME_DIR.toAbsolutePath();
        // Fixes which mod ids count as loaded for the rest of the run.
        ModList.loadedMods = Set.of("minecraft", "neoforge", "mapperplugin", "mcef");
        // Network registration messages are printed through the same output.
        NetworkRegistry.listener = out;
        // Port 0 lets the system pick a free loopback port; input() reads it back for {web}.
        web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/", exchange -> {
            // The leading slash is dropped and the path is resolved under the game folder. For
            // example, "/demo-pack/a.png" becomes example/game/demo-pack/a.png. normalize() folds
            // ".." segments, so a path that climbs out fails the startsWith check below.
            Path file = GAME_DIR.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(GAME_DIR) && Files.isRegularFile(file);
            // With a length of -1 the 404 is sent with no body; a found file is sent with its
            // exact size.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? Files.size(file) : -1);
            if (found) Files.copy(file, exchange.getResponseBody());
            // Closing ends the exchange whether or not a body was written.
            exchange.close();
        });
        web.start();
        // the client comes first, as in the game: the mod's client classes take its instance when they load
        minecraft = new Minecraft(new ResourceManager(PACK.resolve("assets")));
        // Loads the mod from the absolute game directory set above; this must follow the client's
        // creation.
        ModLoader.load(FMLPaths.gameDir, out);
        // Built after the mod is loaded, because it instantiates plugin classes by name.
        kubeJS = new KubeJS(out);

        // Messages the server sends to its console print with a "[console]" prefix.
        server = new MinecraftServer(message -> out.accept("[console] " + message.getString()), new ResourceManager(PACK.resolve("data")));
        // Published before commands are built, so code that reaches the server through
        // ServerLifecycleHooks finds this one.
        ServerLifecycleHooks.currentServer = server;
        server.setCommands(new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {
        }));
        // Only root command names with the "mp:" prefix are listed, sorted.
        out.accept("commands: " + String.join(" ", server.getCommands().getDispatcher().getRoot().getChildren().stream()
                .map(node -> node.getName()).filter(name -> name.startsWith("mp:")).sorted().toList()));
        server.publishServer();
        // The function library is loaded from the data pack before its function ids are printed.
        server.getFunctions().getLibrary().onResourceManagerReload(server.getResourceManager());
        out.accept("functions: " + server.getFunctions().getLibrary().getFunctions().keySet().stream().map(Object::toString).sorted().toList());
        // Posting the event collects reload listeners. Each one is then run once against the
        // server's data, as a data reload would run it.
        NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().forEach(listener -> listener.onResourceManagerReload(server.getResourceManager()));
        // Posted after the commands, functions and reload listeners are in place.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

        // The mod registers its GUI layers into the client's gui before any frame is drawn.
        ModLoader.modBus.post(new RegisterGuiLayersEvent(minecraft.gui.layers));
        // The client passes through the title screen, as at launch, then enters the world with no
        // screen and no overlay.
        minecraft.setScreen(new TitleScreen());
        minecraft.setOverlay(null);
        minecraft.setScreen(null);
        // The client level is built over the server's overworld.
        minecraft.level = new ClientLevel(server.overworld());
        // The client factory installs the local player with its keyboard input and adds it to the
        // client level.
        serverPlayer = join("Dev", joined -> {
            LocalPlayer player = new LocalPlayer(minecraft.level, joined.getGameProfile(), new ClientPacketListener(joined));
            minecraft.player = player;
            player.input = new KeyboardInput(minecraft.options);
            minecraft.level.addFreshEntity(player);
            return player;
        }, reason -> {
            out.accept("disconnected: " + reason.getString());
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(minecraft.player));
            minecraft.player = null;
        });
        // Marks this player's profile as the singleplayer owner of the server.
        server.setSingleplayerProfile(serverPlayer.getGameProfile());
        out.accept("joined: " + serverPlayer.getGameProfile().getName() + " (operator, server published)");
        // The first frame is drawn, then show() prints the starting state.
        minecraft.gameRenderer.render(DeltaTracker.ONE, true);
        show();
    }

    /**
     * A player with an offline profile joins, linked to the client's player that client makes for it (null: none);
     * onDisconnect runs when it is disconnected.
     */
    private ServerPlayer join(String name, Function<ServerPlayer, LocalPlayer> client, Consumer<Component> onDisconnect) {
        // The UUID is a name-based UUID of "OfflinePlayer:" plus the name, so the same name always
        // gets the same UUID.
        ServerPlayer joined = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        // Links the server player to the client player the factory returns, which may be null. On
        // disconnect, onDisconnect runs first, then PlayerLoggedOutEvent.
        new ServerGamePacketListenerImpl(joined, client.apply(joined), reason -> {
            onDisconnect.accept(reason);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(joined));
        });
        // The player enters the server's list before the client hears of it and before the
        // logged-in event.
        server.getPlayerList().add(joined);
        // The client connection gets the player-info packet for the new player, which fills its
        // tab list.
        minecraft.getConnection().handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(List.of(joined)));
        // Posted last, so subscribers see a player that is already listed on both sides.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
        return joined;
    }

    /**
     * Handles one input line. A branch that returns early skips the closing tick and show.
     */
    public void input(String line) {
        // Blank lines and "#" lines are ignored entirely: no echo and no tick.
        if (line.isEmpty() || line.startsWith("#")) return;
        // The echo shows the line before {web} is substituted.
        out.accept("> " + line);
        line = line.replace("{web}", "http://" + web.getAddress().getAddress().getHostAddress() + ":" + web.getAddress().getPort());
        // Splits on single spaces, so two spaces in a row give an empty word, which fails the
        // word-count checks.
        String[] words = line.split(" ");
        if (line.startsWith("/")) {
            // After quit the client has no player, so commands are refused without a tick.
            if (minecraft.player == null) {
                out.accept("not connected");
                return;
            }
            // Runs as the joined operator player; performPrefixedCommand drops the leading slash
            // itself.
            server.getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), line);
        } else if (words[0].equals("js") && words.length > 1) {
            // substring(3) drops "js ". The player is looked up again in the server's list, so the
            // script gets null once the player has left it.
            String result = kubeJS.run(line.substring(3), server.getPlayerList().getPlayer(serverPlayer.getUUID()));
            if (result != null) out.accept(result);
        } else if (words[0].equals("suggest") && line.startsWith("suggest /") && minecraft.player != null) {
            // the chat screen asks for the completions of what is typed so far
            var dispatcher = server.getCommands().getDispatcher();
            // substring(9) drops "suggest /". join() waits for the completions, and the text of
            // each one is printed in order.
            out.accept("suggestions: " + String.join(" ", dispatcher.getCompletionSuggestions(dispatcher.parse(line.substring(9), serverPlayer.createCommandSourceStack()))
                    .join().getList().stream().map(Suggestion::getText).toList()));
            // Returns before the tick, so asking for completions leaves the game unchanged.
            return;
        } else if (words[0].equals("console") && words.length > 1) {
            // substring(8) drops "console ". The server's own source runs the command, and its
            // replies print with the console prefix.
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.substring(8));
        } else if (words[0].equals("key") && words.length == 3 && words[2].matches("down|up")) {
            // The name is prefixed with "key.", so "key jump down" presses key.jump. A false
            // result means no mapping has that name.
            if (!KeyMapping.set("key." + words[1], words[2].equals("down"))) {
                out.accept("unknown key");
                return;
            }
        } else if (words[0].equals("click") && words.length == 2 && words[1].matches("left|right")) {
            // left maps to GLFW mouse button 1 and right to button 2.
            int button = words[1].equals("left") ? GLFW.GLFW_MOUSE_BUTTON_1 : GLFW.GLFW_MOUSE_BUTTON_2;
            // The press (action 1) is held for exactly one tick, then released (action 0). This
            // return skips the common tick, so a click costs one tick in all.
            minecraft.mouseHandler.onPress(minecraft.getWindow().getWindow(), button, 1, 0);
            tick();
            minecraft.mouseHandler.onPress(minecraft.getWindow().getWindow(), button, 0, 0);
            show();
            return;
        } else if (words[0].equals("scroll") && words.length == 2) {
            // Only the vertical scroll amount is sent.
            minecraft.mouseHandler.onScroll(minecraft.getWindow().getWindow(), 0.0D, Double.parseDouble(words[1]));
        } else if (words[0].equals("mouse") && words.length == 3 && minecraft.screen != null) {
            // over a screen the cursor moves by dx, dy window pixels
            minecraft.mouseHandler.onMove(minecraft.getWindow().getWindow(), minecraft.mouseHandler.xpos() + Double.parseDouble(words[1]),
                    minecraft.mouseHandler.ypos() + Double.parseDouble(words[2]));
        } else if (words[0].equals("mouse") && words.length == 3 && minecraft.player != null) {
            // The mouse branch that checks for a screen comes first, so the player turns only
            // while no screen is open.
            minecraft.player.turn(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
        } else if (words[0].equals("join") && words.length == 2 && minecraft.player != null) {
            // another player joins, without a client here: what is sent to it goes nowhere
            join(words[1], joined -> null, reason -> { });
        } else if (words[0].equals("page") && words.length > 2 && words[1].matches("query|get")) {
            // the open page calls window.mcefQuery, or requests a resource
            if (MCEF.getClient().browsers.isEmpty()) {
                // Printed without a tick.
                out.accept("no page open");
                return;
            }
            // Queries and requests go to the most recently opened browser.
            MCEFBrowser browser = MCEF.getClient().browsers.getLast();
            // Skips "page ", the verb and one space: for "page get /a.css" that is 6 + 3 = 9
            // characters, leaving "/a.css".
            String text = line.substring(6 + words[1].length());
            if (words[1].equals("get")) {
                // Prints whatever the request call returns for that path.
                out.accept("page get " + text + ": " + CefApp.getInstance().request(browser, text));
            } else {
                CefQueryCallback answer = MCEF.getClient().getHandle().query(browser, text);
                // A null callback means no handler took the query. A callback with no response
                // means it was handled without an answer. Otherwise the answer is printed.
                out.accept(answer == null ? "page query: not handled" : answer.response == null ? "page query: handled" : "page answer: " + answer.response);
            }
        } else if (words[0].equals("esc")) {
            // Both calls check for a screen separately, because the Escape press may close the
            // screen before the release is sent.
            if (minecraft.screen != null) minecraft.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 1, 0);
            if (minecraft.screen != null) minecraft.screen.keyReleased(GLFW.GLFW_KEY_ESCAPE, 1, 0);
        } else if (words[0].equals("type") && words.length > 1) {
            // each character reaches the open screen as typed
            if (minecraft.screen != null) line.substring(5).chars().forEach(c -> minecraft.screen.charTyped((char) c, 0));
        } else if (words[0].equals("wait") && words.length == 2) {
            // real time passes, no tick
            LockSupport.parkNanos(Long.parseLong(words[1]) * 1_000_000L);
        } else if (line.equals("quit")) {
            // the pause screen's Disconnect: the client leaves and the server drops its player
            if (minecraft.player != null) serverPlayer.connection.disconnect(Component.translatable("disconnect.quitting"));
        } else if (words[0].equals("tick")) {
            // The loop runs ticks - 1 times because the common tick below adds one: "tick 5" gives
            // 4 + 1 = 5, and "tick 0" still gives one.
            int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
            for (int i = 1; i < ticks; i++) tick();
        } else {
            // Unrecognised or malformed lines cause no tick.
            out.accept("unknown input");
            return;
        }
        // Every accepted input that reaches here advances one tick, then prints what changed.
        tick();
        show();
    }

    /**
     * A game tick, paced to 20 a second as the game runs (the camera eases over wall-clock time), then a frame.
     */
    private void tick() {
        // Sleeps until nextTick; if the time has passed, it sleeps 0 ms.
        try {
            Thread.sleep(Math.max(0L, nextTick - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the tick runs anyway.
            Thread.currentThread().interrupt();
        }
        // Counted from after the sleep, so two ticks are at least 50 ms apart, which is 20 a
        // second.
        nextTick = System.currentTimeMillis() + 50L;
        // The server ticks first, so a velocity it sets reaches the client before the client
        // moves.
        server.tickServer();
        LocalPlayer player = minecraft.player;
        // hurtMarked is the server's sign of a changed velocity. It is cleared here so the
        // velocity is copied only once.
        if (player != null && serverPlayer.hurtMarked) {
            // the motion packet: a velocity the server gave the player reaches the client
            serverPlayer.hurtMarked = false;
            player.setDeltaMovement(serverPlayer.getDeltaMovement());
        }
        // The client tick runs before its position is copied back, so the server sees the movement
        // of this tick.
        minecraft.tick();
        if (player != null) {
            // the movement packet: the server player follows the client's position, rotation and sneaking
            serverPlayer.setPos(player.position());
            serverPlayer.setYRot(player.getYRot());
            serverPlayer.setXRot(player.getXRot());
            serverPlayer.setYHeadRot(player.getYRot());
            serverPlayer.setShiftKeyDown(player.isShiftKeyDown());
            serverPlayer.setOnGround(player.onGround());
            // and the client hears of the server player's attributes
            serverPlayer.getSyncableAttributes().forEach((attribute, value) -> player.getAttribute(Holder.direct(attribute)).setBaseValue(value));
            // the slot packets: the server follows the client's selected slot, the client gets the server's items
            serverPlayer.getInventory().selected = player.getInventory().selected;
            // arraycopy copies references, so both inventories then hold the same ItemStack
            // objects.
            System.arraycopy(serverPlayer.getInventory().items, 0, player.getInventory().items, 0, player.getInventory().items.length);
        }
        // Cleared before the frame, so show() reports only uploads from this frame.
        BufferUploader.DRAWN.clear();
        minecraft.gameRenderer.render(DeltaTracker.ONE, true);
        // the block entities within 64 blocks of the player are drawn, each moved to its block
        for (TheEndGatewayBlockEntity gateway : minecraft.level.getBlockEntities()) {
            // Gateways are skipped when there is no player or when their block's bottom centre is
            // more than 64 blocks from the player.
            if (player == null || gateway.getBlockPos().getBottomCenter().distanceTo(player.position()) > 64.0D) continue;
            PoseStack poseStack = new PoseStack();
            // The pose moves to the block's minimum corner; no other transform is applied.
            poseStack.translate(gateway.getBlockPos().getX(), gateway.getBlockPos().getY(), gateway.getBlockPos().getZ());
            gatewayRenderer.render(gateway, 1.0F, poseStack, null, 0xF000F0, 0);
        }
        // Each beam the renderer recorded this tick is printed once, then the record is cleared.
        BeaconRenderer.DRAWN.forEach(at -> out.accept(String.format(Locale.ROOT, "gateway beam at %.0f %.0f %.0f", at.x, at.y, at.z)));
        BeaconRenderer.DRAWN.clear();
        // The sound listener is moved to the camera after the frame positions it.
        minecraft.getSoundManager().updateSource(minecraft.gameRenderer.getMainCamera());
        // Each distinct chain is listed once with the number of times it was processed this tick.
        // A chain processed twice reads "name x2" followed by its uniforms.
        postChains = PostChain.PROCESSED.stream().distinct().map(chain -> chain.getName() + " x" + Collections.frequency(PostChain.PROCESSED, chain) + " " + chain.uniforms).toList();
        PostChain.PROCESSED.clear();
        // the hand's item is drawn: a held map brings its texture up to date
        heldMap = player != null && player.getMainHandItem().get(DataComponents.MAP_ID) instanceof MapId map && minecraft.level.getMapData(map) != null
                ? minecraft.gameRenderer.getMapRenderer().render(map, minecraft.level.getMapData(map)) : null;
    }

    /**
     * Locale.ROOT keeps a decimal point whatever the default locale; values are rounded to two
     * places.
     */
    private static String xyz(Vec3 v) {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", v.x, v.y, v.z);
    }

    /**
     * Prints the new chat lines, then each shown value that changed.
     */
    private void show() {
        // Chat is printed first, then state values, each only when it changed.
        List<Component> chat = minecraft.gui.getChat().getMessages();
        // The chat counts as cleared when it has fewer messages than were printed, or when the
        // message at the last printed index is not the same object as before. All of its lines are
        // then printed again.
        if (chatShown > 0 && (chat.size() < chatShown || chat.get(chatShown - 1) != lastChatShown)) {
            out.accept("chat cleared");
            chatShown = 0;
        }
        for (int i = chatShown; i < chat.size(); i++) out.accept("[chat] " + chat.get(i).getString());
        chatShown = chat.size();
        // The last message is kept by identity for the next clearing check.
        lastChatShown = chat.isEmpty() ? null : chat.getLast();
        Map<String, String> state = new LinkedHashMap<>();
        if (minecraft.player != null) {
            // Printed 1-based, so hotbar index 0 shows as slot 1.
            state.put("selected slot", String.valueOf(minecraft.player.getInventory().selected + 1));
            LocalPlayer p = minecraft.player;
            // Reported only on the tick a swing starts, when swingTime is still 0.
            if (p.swinging && p.swingTime == 0) out.accept("swing: main hand");
            if (minecraft.rightClickDelay == 4) out.accept("use: main hand");
            state.put("player", xyz(p.position()) + String.format(Locale.ROOT, " yaw %.1f pitch %.1f", p.getYRot(), p.getXRot())
                    + (p.isShiftKeyDown() ? " sneaking" : "") + (p.isSprinting() ? " sprinting" : "") + (p.onGround() ? "" : " in air"));
            state.put("velocity", xyz(p.getDeltaMovement()));
            state.put("player health", String.format(Locale.ROOT, "%.1f", serverPlayer.getHealth()));
            Camera camera = minecraft.gameRenderer.getMainCamera();
            state.put("camera", xyz(camera.getPosition()) + String.format(Locale.ROOT, " yaw %.1f pitch %.1f roll %.1f fov %.1f", camera.getYRot(), camera.getXRot(),
                    Math.toDegrees(camera.rotation().getEulerAnglesYXZ(new Vector3f()).z) + 0.0D, minecraft.gameRenderer.getProjectionFov()));
            state.put("perspective", minecraft.options.getCameraType().name().toLowerCase(Locale.ROOT));
            // Added only when the server player's saved data has an "Options" compound.
            if (serverPlayer.saveWithoutId(new CompoundTag()).get("Options") instanceof CompoundTag options) state.put("player nbt Options", options.toString());
            state.put("display name", minecraft.player.getDisplayName().getString());
            state.put("forced pose", minecraft.player.getForcedPose() == null ? "none" : minecraft.player.getForcedPose().name().toLowerCase(Locale.ROOT));
            // Each listed player shows its tab-list display name, or its profile name when it has
            // none, followed by its skin texture path.
            state.put("tab list", String.join(", ", minecraft.getConnection().getListedOnlinePlayers().stream().map(info -> (info.getTabListDisplayName() == null
                    ? info.getProfile().getName() : info.getTabListDisplayName().getString()) + " [" + info.getSkin().texture().getPath() + "]").toList()));
        }
        // The hud is compared as a whole under its own key in shown. When it changes, every drawn
        // entry is printed again, or "hud: none" when nothing was drawn.
        String hud = String.join("\n", minecraft.gui.drawn);
        if (!Objects.equals(shown.put("hud", hud), hud)) {
            if (hud.isEmpty()) out.accept("hud: none");
            minecraft.gui.drawn.forEach(draw -> out.accept("hud: " + draw));
        }
        state.put("screen", minecraft.screen == null ? "none" : minecraft.screen.getTitle().getString());
        state.put("cursor", GLFW.describeCursor(minecraft.getWindow().getWindow()));
        // Every browser writes the same "browser" key, so the last browser in the list is the one
        // compared. Its recorded inputs and scripts are printed once and then dropped.
        for (MCEFBrowser browser : MCEF.getClient().browsers) {
            // "nowhere" means this frame uploaded nothing from the browser's texture.
            state.put("browser", browser.getURL() + " " + browser.width + "x" + browser.height + " drawn " + BufferUploader.DRAWN.getOrDefault(browser.getRenderer().getTextureID(), "nowhere"));
            browser.inputs.forEach(input -> out.accept("browser input: " + input));
            browser.scripts.forEach(script -> out.accept("page ran: " + script));
            browser.inputs.clear();
            browser.scripts.clear();
        }
        // With no browsers, the key still gets a value, so closing the last one prints "none".
        if (MCEF.getClient().browsers.isEmpty()) state.put("browser", "none");
        // Players are left out. Every other server entity gets a key of its short type name, "#"
        // and its id.
        for (Entity e : server.overworld().getEntities()) {
            if (e instanceof ServerPlayer) continue;
            String line = xyz(e.position()) + String.format(Locale.ROOT, " yaw %.1f pitch %.1f head %.1f", e.getYRot(), e.getXRot(), e.getYHeadRot());
            if (e instanceof LivingEntity living) line += String.format(Locale.ROOT, " health %.1f", living.getHealth());
            if (!e.getDeltaMovement().equals(Vec3.ZERO)) line += " velocity " + xyz(e.getDeltaMovement());
            if (e.getVehicle() != null) line += " riding " + e.getVehicle().getName().getString();
            if (e instanceof Mob mob && mob.getTarget() != null) line += " target " + mob.getTarget().getName().getString();
            if (e instanceof WitherBoss wither) line += wither.getBossEvent().isVisible() ? " boss bar shown" : " boss bar hidden";
            // An entity still in the level but no longer alive shows "removed" instead of its
            // state.
            state.put(e.getType().toShortString() + "#" + e.getId(), e.isAlive() ? line : "removed");
        }
        // an entity shown before and gone from the level now
        shown.keySet().stream().filter(key -> key.matches("[a-z_]+#\\d+") && !state.containsKey(key)).toList().forEach(key -> state.put(key, "removed"));
        // An empty string when no action-bar message is set.
        state.put("action bar", minecraft.gui.overlayMessage == null ? "" : minecraft.gui.overlayMessage.getString());
        if (minecraft.level != null) {
            // TreeMap sorts particle types by name, which fixes the print order.
            Map<String, List<String>> particles = new TreeMap<>();
            minecraft.level.particles.forEach(p -> particles.computeIfAbsent(((SimpleParticleType) p.getKey()).name(), k -> new ArrayList<>()).add(xyz(p.getValue())));
            // Gives the count and at most three positions; with more than three it ends in ",
            // ...".
            particles.forEach((type, at) -> out.accept("particles: " + type + " x" + at.size() + " at " + String.join(", ", at.subList(0, Math.min(3, at.size()))) + (at.size() > 3 ? ", ..." : "")));
            // Cleared, so each particle is reported in one show only.
            minecraft.level.particles.clear();
            for (Entity e : minecraft.level.getEntities()) {
                if (!(e instanceof AbstractClientPlayer p)) continue;
                // Active layers are named by their keyframe animation's name; any other kind of
                // active layer shows as "?".
                List<String> playing = PlayerAnimationAccess.getPlayerAnimLayer(p).layers.values().stream().filter(IAnimation::isActive)
                        .map(layer -> layer instanceof ModifierLayer<?> m && m.getAnimation() instanceof KeyframeAnimationPlayer k ? k.data().name() : "?").toList();
                String key = "animation on " + p.getName().getString();
                // The key is added while something plays, or once it was shown, so stopping prints
                // "none" once.
                if (!playing.isEmpty() || shown.containsKey(key)) state.put(key, playing.isEmpty() ? "none" : String.join(", ", playing));
            }
        }
        if (minecraft.player != null) {
            ItemStack[] items = minecraft.player.getInventory().items;
            for (int slot = 0; slot < items.length; slot++) {
                // Each map in the inventory is keyed by its id and shows its 1-based slot and any
                // lore, with lore lines joined by " / ".
                if (items[slot].get(DataComponents.MAP_ID) instanceof MapId map) {
                    ItemLore lore = items[slot].get(DataComponents.LORE);
                    state.put("map #" + map.id(), "slot " + (slot + 1) + (lore == null ? "" : ", lore: " + String.join(" / ", lore.lines().stream().map(Component::getString).toList())));
                }
            }
        }
        if (heldMap != null) {
            // the texture's colour at the middle of each quarter, top row then bottom row
            NativeImage image = heldMap.getTexture().getPixels();
            StringBuilder colours = new StringBuilder();
            // Samples at x and y of 32 and 96. The top row is (32,32) and (96,32); the bottom row
            // is (32,96) and (96,96).
            for (int y = 32; y < 128; y += 64) {
                for (int x = 32; x < 128; x += 64) {
                    int c = image.getPixelRGBA(x, y);
                    // A zero top byte prints "none". Otherwise the low byte comes first: c =
                    // 0xFF102030 prints "#302010".
                    colours.append(c >>> 24 == 0 ? "none " : String.format("#%02x%02x%02x ", c & 0xFF, c >> 8 & 0xFF, c >> 16 & 0xFF));
                }
                // The separator follows only the first row.
                if (y == 32) colours.append("/ ");
            }
            state.put("held map texture", colours.toString().strip());
        }
        // Same rule as the animation keys: the key appears while chains run, then prints "none"
        // once they stop.
        if (!postChains.isEmpty() || shown.containsKey("post chains")) state.put("post chains", postChains.isEmpty() ? "none" : String.join(", ", postChains));
        SoundEngine sounds = minecraft.getSoundManager().soundEngine;
        // Each sound started since the last show is printed with its start delay. The list is then
        // cleared so it prints once.
        sounds.started.forEach(e -> out.accept("sound: " + e.getKey().getLocation() + " " + e.getKey().getSource().getName()
                + String.format(Locale.ROOT, " volume %.2f pitch %.2f at ", e.getKey().getVolume(), e.getKey().getPitch())
                + xyz(new Vec3(e.getKey().getX(), e.getKey().getY(), e.getKey().getZ())) + (e.getKey().isRelative() ? " relative" : "") + " delay " + e.getValue()));
        sounds.started.clear();
        ListenerTransform listener = sounds.getListener().getTransform();
        // Only printed once the engine has a listener transform.
        if (listener != null) state.put("sound listener", xyz(listener.position()) + " facing " + xyz(listener.forward()));
        state.forEach((key, value) -> {
            // put() returns the previous value; a key prints only when that differs. New keys
            // print because their previous value is null.
            if (!Objects.equals(shown.put(key, value), value)) out.accept(key + ": " + value);
        });
    }
}
