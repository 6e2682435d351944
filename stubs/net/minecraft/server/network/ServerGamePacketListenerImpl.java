// Stand-in for Minecraft's ServerGamePacketListenerImpl: a joined player's connection, seen from the server.
// The host links it to the client, which receives the payloads and messages.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final Player clientPlayer;
    private final Consumer<Component> onDisconnect;

    public ServerGamePacketListenerImpl(ServerPlayer player, Player clientPlayer, Consumer<Component> onDisconnect) {
        this.player = player;
        this.clientPlayer = clientPlayer;
        this.onDisconnect = onDisconnect;
        player.connection = this;
    }

    public void send(CustomPacketPayload payload) {
        NetworkRegistry.deliver(payload, clientPlayer, true);
    }

    public void showMessage(Component message, boolean overlay) {
        clientPlayer.displayClientMessage(message, overlay);
    }

    public void disconnect(Component reason) {
        player.getServer().getPlayerList().remove(player);
        onDisconnect.accept(reason);
    }
}
