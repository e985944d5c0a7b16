package com.jalvelio.world;

import com.jalvelio.util.HealthCategory;

/** Sky tint and fog per health category: vanilla while healthy, greyer and thicker as it worsens. */
public final class AtmosphereProfile {

    private static final AtmosphereProfile VANILLA = new AtmosphereProfile(0, 0f, 0);

    /** RGB tint over the screen; 0 = none. */
    public final int skyTint;
    public final float fogDensity;
    public final int fogColor;

    private AtmosphereProfile(int skyTint, float fogDensity, int fogColor) {
        this.skyTint = skyTint;
        this.fogDensity = fogDensity;
        this.fogColor = fogColor;
    }

    public static AtmosphereProfile forCategory(HealthCategory category) {
        return switch (category) {
            case THRIVING, STABLE -> VANILLA;
            case STRESSED -> new AtmosphereProfile(0x0C0A04, 0.01f, 0xB0A080);
            case DEGRADED -> new AtmosphereProfile(0x181006, 0.03f, 0x8A7A60);
            case COLLAPSED -> new AtmosphereProfile(0x1E0C08, 0.06f, 0x5A4A40);
        };
    }
}
