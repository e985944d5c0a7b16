package com.jalvelio.network;

import com.jalvelio.util.HealthCategory;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Server → client: the health of the biome a player stands in and of the dimension.
 * Wire form: biome category ordinal (byte), score (float), name length (int) and UTF-8 bytes,
 * dimension category ordinal (byte).
 */
public record EcoBiomeStatusPacket(HealthCategory biomeCategory, float biomeScore, String biomeName,
                                   HealthCategory dimensionCategory) {

    public byte[] encode() {
        byte[] name = biomeName.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(10 + name.length)
                .put((byte) biomeCategory.ordinal()).putFloat(biomeScore)
                .putInt(name.length).put(name)
                .put((byte) dimensionCategory.ordinal())
                .array();
    }

    public static EcoBiomeStatusPacket decode(byte[] bytes) {
        ByteBuffer b = ByteBuffer.wrap(bytes);
        HealthCategory biome = HealthCategory.values()[b.get()];
        float score = b.getFloat();
        byte[] name = new byte[b.getInt()];
        b.get(name);
        return new EcoBiomeStatusPacket(biome, score, new String(name, StandardCharsets.UTF_8),
                HealthCategory.values()[b.get()]);
    }
}
