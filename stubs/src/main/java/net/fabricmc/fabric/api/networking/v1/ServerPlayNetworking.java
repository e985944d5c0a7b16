package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;

/**
 * Stand-in for Fabric API's ServerPlayNetworking: sending a packet to a player hands it at once to the
 * client receiver of the channel when the client running in this process is that player's; otherwise
 * it is dropped.
 */
public final class ServerPlayNetworking {

    private ServerPlayNetworking() {
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        ClientPlayNetworking.PlayChannelHandler receiver = ClientPlayNetworking.getReceiver(channel);
        if (client != null && receiver != null && client.field_1724 != null
                && client.field_1724.method_5667().equals(player.method_5667())) receiver.receive(client, new class_634(), buf, PacketSender.NONE);
    }
}
