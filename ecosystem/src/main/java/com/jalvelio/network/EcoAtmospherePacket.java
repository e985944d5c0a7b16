package com.jalvelio.network;

import com.jalvelio.util.HealthCategory;

import java.nio.ByteBuffer;

/**
 * Server → client: the sky tint and fog a client should blend to.
 * Wire form: category ordinal (byte), sky tint (int), fog density (float), fog colour (int).
 */
public final class EcoAtmospherePacket {

    public final HealthCategory category;
    public final int skyTint;
    public final float fogDensity;
    public final int fogColor;

    public EcoAtmospherePacket(HealthCategory category, int skyTint, float fogDensity, int fogColor) {
        this.category = category;
        this.skyTint = skyTint;
        this.fogDensity = fogDensity;
        this.fogColor = fogColor;
    }

    public byte[] encode() {
        return ByteBuffer.allocate(13).put((byte) category.ordinal())
                .putInt(skyTint).putFloat(fogDensity).putInt(fogColor).array();
    }

    public static EcoAtmospherePacket decode(byte[] bytes) {
        ByteBuffer b = ByteBuffer.wrap(bytes);
        return new EcoAtmospherePacket(HealthCategory.values()[b.get()], b.getInt(), b.getFloat(), b.getInt());
    }
}
