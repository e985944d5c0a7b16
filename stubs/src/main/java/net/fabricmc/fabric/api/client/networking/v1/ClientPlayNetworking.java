package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Fabric API's ClientPlayNetworking: the client's receivers, one per channel. */
public final class ClientPlayNetworking {

    private static final Map<String, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    /** Returns false (and keeps the first) if the channel already has a receiver. */
    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel.toString(), handler) == null;
    }

    /** Stand-in helper: the receiver of a channel, or null. */
    public static PlayChannelHandler getReceiver(class_2960 channel) {
        return RECEIVERS.get(channel.toString());
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
