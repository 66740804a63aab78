// The stand-in host's network: each payload is written with its registered stream codec into a
// ByteBuf and read back before the receiving side's handler runs. A payload for a player with no
// client in this process is dropped after that round trip.
package standin;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Network {
    private record Channel<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec,
            IPayloadHandler<T> toClient, IPayloadHandler<T> toServer) {}

    private record Context(Player player) implements IPayloadContext {
        /**
         * Runs the work at once on the calling thread, unlike NeoForge, which queues it to run
         * later on the receiving side's main thread.
         */
        @Override
        public void enqueueWork(Runnable work) { work.run(); }
    }

    private static final Map<Identifier, Channel<?>> CHANNELS = new HashMap<>();

    static void reset() { CHANNELS.clear(); }

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> toClient, IPayloadHandler<T> toServer) {
        if (CHANNELS.putIfAbsent(type.id(), new Channel<>(codec, toClient, toServer)) != null) {
            throw new IllegalStateException("Payload registered twice: " + type.id());
        }
    }

    /** "to client", "to server" or "both"; null for a type with no handler. */
    public static String directions(Identifier id) {
        Channel<?> channel = CHANNELS.get(id);
        if (channel == null) return null;
        if (channel.toClient() != null && channel.toServer() != null) return "both";
        return channel.toClient() != null ? "to client" : "to server";
    }

    public static void toClient(ServerPlayer target, CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        boolean local = mc != null && mc.getConnection() != null && mc.getConnection().serverPlayer() == target;
        deliver(payload, local ? mc.player : null, true);
    }

    public static void toServer(ServerPlayer sender, CustomPacketPayload payload) {
        deliver(payload, sender, false);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, Player receiver, boolean toClient) {
        Channel<T> channel = (Channel<T>) CHANNELS.get(payload.type().id());
        IPayloadHandler<T> handler = channel == null ? null : toClient ? channel.toClient() : channel.toServer();
        if (handler == null) {
            throw new IllegalStateException("No handler for " + payload.type().id() + (toClient ? " to the client" : " to the server"));
        }
        ByteBuf buf = Unpooled.buffer();
        try {
            channel.codec().encode(buf, (T) payload);
            T received = channel.codec().decode(buf);
            if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left after reading " + payload.type().id());
            if (receiver != null) handler.handle(received, new Context(receiver));
        } finally {
            buf.release();
        }
    }
}
