// Stand-in for Minecraft's MinecraftServer: the integrated server with one overworld; plain, ticked by the host.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.CommandStorage;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements CommandSource {
    private final WorldData worldData = new WorldData();
    private final CommandStorage commandStorage = new CommandStorage();
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final ServerFunctionManager functions = new ServerFunctionManager(this);
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private Commands commands;
    private boolean published;
    private GameProfile singleplayerProfile;
    private final java.util.function.Consumer<Component> console;
    private final ResourceManager resourceManager;

    /**
     * Fields are built before the constructor body runs, so the ServerLevel and
     * ServerFunctionManager fields receive this server before console and resourceManager are set.
     */
    public MinecraftServer(java.util.function.Consumer<Component> console, ResourceManager resourceManager) {
        this.console = console;
        this.resourceManager = resourceManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public void setCommands(Commands commands) {
        this.commands = commands;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * Gives only the overworld, where Minecraft's server also lists its other dimensions, such as
     * the nether and the end.
     */
    public Iterable<ServerLevel> getAllLevels() {
        return java.util.List.of(overworld);
    }

    public CommandStorage getCommandStorage() {
        return commandStorage;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerScoreboard getScoreboard() {
        return scoreboard;
    }

    public ServerFunctionManager getFunctions() {
        return functions;
    }

    public boolean isPublished() {
        return published;
    }

    public void publishServer() {
        published = true;
    }

    /**
     * The player whose game hosts the world (the host's player).
     */
    public void setSingleplayerProfile(GameProfile profile) {
        singleplayerProfile = profile;
    }

    public boolean isSingleplayerOwner(GameProfile profile) {
        return profile.equals(singleplayerProfile);
    }

    /**
     * The single player is the host's operator: level 4.
     */
    public int getProfilePermissions(GameProfile profile) {
        // Ignores the profile and gives 4 for everyone, where Minecraft's server looks the level
        // up in the op list and the single-player settings.
        return 4;
    }

    public void tickServer() {
        // Posts only the Pre event and ticks only the overworld, where NeoForge's server also
        // posts ServerTickEvent.Post after its tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre());
        overworld.tick();
    }

    public CommandSourceStack createCommandSourceStack() {
        // The source sits at Vec3.ZERO, where Minecraft's server places it at the overworld's
        // spawn point.
        return new CommandSourceStack(this, Vec3.ZERO, Vec2.ZERO, overworld, 4, Component.literal("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        console.accept(message);
    }
}
