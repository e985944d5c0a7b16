/*
 * Registers three client-side receivers on the channels named in EcoNetworkHandler. Two of them
 * decode length-prefixed byte payloads into packets and pass the values to EcoClientCache. The
 * third applies a setting-and-value pair to EcoClientConfig. Each receiver reads its buffer
 * directly and defers the state change to client.execute, so the cache and config are written only
 * from the client's own thread.
 */
package com.jalvelio.fabric.client;

import com.jalvelio.client.EcoClientCache;
import com.jalvelio.client.EcoClientConfig;
import com.jalvelio.fabric.network.EcoNetworkHandler;
import com.jalvelio.network.EcoAtmospherePacket;
import com.jalvelio.network.EcoBiomeStatusPacket;
import com.jalvelio.util.HealthCategory;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Client-side receivers for ECO channels.
 */
public final class EcoClientNetworkHandler {

    private EcoClientNetworkHandler() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(
                EcoNetworkHandler.BIOME_STATUS,
                (client, handler, buf, responseSender) -> {
                    // The bytes are copied out of buf and decoded inside the receiver, before
                    // scheduling, so the queued task uses only the decoded packet.
                    byte[] bytes = new byte[buf.method_10816()];
                    buf.readBytes(bytes);
                    EcoBiomeStatusPacket pkt = EcoBiomeStatusPacket.decode(bytes);
                    client.execute(() -> EcoClientCache.update(
                            pkt.biomeCategory(),
                            pkt.biomeScore(),
                            pkt.biomeName(),
                            pkt.dimensionCategory()
                    ));
                });

        ClientPlayNetworking.registerGlobalReceiver(
                EcoNetworkHandler.ATMOSPHERE,
                (client, handler, buf, responseSender) -> {
                    byte[] bytes = new byte[buf.method_10816()];
                    buf.readBytes(bytes);
                    EcoAtmospherePacket pkt = EcoAtmospherePacket.decode(bytes);
                    // The third argument is always 0f here; only the sky tint, fog density and fog
                    // color come from the packet.
                    client.execute(() -> EcoClientCache.updateAtmosphere(
                            pkt.skyTint, pkt.fogDensity, 0f, pkt.fogColor));
                });

        ClientPlayNetworking.registerGlobalReceiver(
                EcoNetworkHandler.HUD,
                (client, handler, buf, responseSender) -> {
                    // The /ecosystem hud settings belong to this client; the server checked the words.
                    String setting = buf.method_10800(32767);
                    // Both strings are read on the receiving thread, each capped at 32767
                    // characters, before the switch is queued.
                    String value = buf.method_10800(32767);
                    client.execute(() -> {
                        // A setting string that matches no case falls through and changes nothing.
                        switch (setting) {
                            case "on"       -> EcoClientConfig.setVisible(true);
                            case "off"      -> EcoClientConfig.setVisible(false);
                            case "position" -> EcoClientConfig.setPosition(value);
                            case "opacity"  -> EcoClientConfig.setOpacity(Integer.parseInt(value));
                            case "test"     -> EcoClientConfig.setTestOverride(HealthCategory.valueOf(value));
                            case "reset"    -> EcoClientConfig.reset();
                        }
                    });
                });
    }
}
