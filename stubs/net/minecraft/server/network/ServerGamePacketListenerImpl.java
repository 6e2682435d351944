// Stand-in for Minecraft's ServerGamePacketListenerImpl: a joined player's connection, seen from the server.
// The host links it to the client, which receives the payloads and messages (none for a player without a client).
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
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
        if (clientPlayer != null) NetworkRegistry.deliver(payload, clientPlayer, true);
    }

    /**
     * A vanilla packet: the host's client shares the server's entities, so only its arrival is shown.
     */
    public void send(Packet<?> packet) {
        // Unlike Minecraft, the packet is neither sent nor applied; only its class name is
        // reported.
        NetworkRegistry.listener.accept("packet -> client " + packet.getClass().getSimpleName());
    }

    /**
     * The client's player is moved where the server put it.
     */
    public void teleport(double x, double y, double z, float yRot, float xRot) {
        if (clientPlayer != null) clientPlayer.moveTo(x, y, z, yRot, xRot);
    }

    public void showMessage(Component message, boolean overlay) {
        if (clientPlayer != null) clientPlayer.displayClientMessage(message, overlay);
    }

    public void disconnect(Component reason) {
        player.getServer().getPlayerList().remove(player);
        onDisconnect.accept(reason);
    }
}
