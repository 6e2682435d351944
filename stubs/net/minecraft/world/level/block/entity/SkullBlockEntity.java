// Stand-in for Minecraft's SkullBlockEntity: only its game-profile lookup by name, which finds the online players.
package net.minecraft.world.level.block.entity;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class SkullBlockEntity {
    public static CompletableFuture<Optional<GameProfile>> fetchGameProfile(String name) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Optional<ServerPlayer> player = Optional.ofNullable(server == null ? null : server.getPlayerList().getPlayerByName(name));
        // Already complete here; Minecraft's lookup can finish later, after a profile-service
        // request.
        return CompletableFuture.completedFuture(player.map(ServerPlayer::getGameProfile));
    }
}
