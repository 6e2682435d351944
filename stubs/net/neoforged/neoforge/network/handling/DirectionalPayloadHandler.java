// Stand-in for NeoForge's DirectionalPayloadHandler: one handler per receiving side.
package net.neoforged.neoforge.network.handling;

public record DirectionalPayloadHandler<T>(IPayloadHandler<T> clientSide, IPayloadHandler<T> serverSide) implements IPayloadHandler<T> {
    @Override
    public void handle(T payload, IPayloadContext context) {
        (context.clientbound() ? clientSide : serverSide).handle(payload, context);
    }
}
