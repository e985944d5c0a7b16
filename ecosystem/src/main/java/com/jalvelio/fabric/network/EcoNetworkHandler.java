package com.jalvelio.fabric.network;

import com.jalvelio.network.EcoAtmospherePacket;
import com.jalvelio.network.EcoBiomeStatusPacket;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Server-side senders. Each packet type goes out under its own channel id, so receivers must match
 * the BIOME_STATUS, ATMOSPHERE and HUD ids exactly.
 */
public final class EcoNetworkHandler {

    private EcoNetworkHandler() {}

    public static final class_2960 BIOME_STATUS = new class_2960("ecosystem", "biome_status");
    public static final class_2960 ATMOSPHERE = new class_2960("ecosystem", "atmosphere");
    public static final class_2960 HUD = new class_2960("ecosystem", "hud");

    public static void sendAtmosphereToPlayer(class_3222 player, EcoAtmospherePacket pkt) {
        byte[] data = pkt.encode();
        class_2540 buf = PacketByteBufs.create();
        // Length-prefixed payload (var-int length followed by the raw bytes)
        buf.method_10804(data.length);
        buf.writeBytes(data);
        ServerPlayNetworking.send(player, ATMOSPHERE, buf);
    }

    public static void sendBiomeStatusToPlayer(class_3222 player, EcoBiomeStatusPacket pkt) {
        byte[] data = pkt.encode();
        class_2540 buf = PacketByteBufs.create();
        // Same framing as the atmosphere sender: the length goes before the bytes so the reader
        // knows how many to take. An empty encoding still sends the prefix.
        buf.method_10804(data.length);
        buf.writeBytes(data);
        ServerPlayNetworking.send(player, BIOME_STATUS, buf);
    }

    /** One /ecosystem hud change for the player's own client: the subcommand and its word ("" if none). */
    public static void sendHudToPlayer(class_3222 player, String setting, String value) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(setting);
        buf.method_10814(value);
        ServerPlayNetworking.send(player, HUD, buf);
    }
}
