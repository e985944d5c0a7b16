package com.jalvelio.client;

import com.jalvelio.util.HealthCategory;

import java.util.Objects;

/**
 * Client-side copy of what the server last sent: the biome status for the HUD and the atmosphere
 * targets, which the current values approach a step per rendered frame.
 */
public final class EcoClientCache {

    private static final float DEFAULT_BLEND = 0.05f, NAME_FADE_STEP = 0.05f;

    public static HealthCategory currentDimensionCategory;
    public static int currentSkyTint, currentFogColor;
    public static float currentFogDensity;

    /** Last biome status; null/0 before any packet. */
    static HealthCategory biomeCategory;
    static float biomeScore;
    private static String biomeName;
    /** Fade-in of the HUD label, 0..1. */
    static float nameFade;

    private static int targetSkyTint, targetFogColor;
    private static float targetFogDensity, blendRate = DEFAULT_BLEND;

    private EcoClientCache() {}

    /** Stores a biome status; a new biome name restarts the label's fade-in. */
    public static void update(HealthCategory biomeCat, float score, String name, HealthCategory dimensionCat) {
        if (!Objects.equals(name, biomeName)) nameFade = 0f;
        biomeCategory = biomeCat;
        biomeScore = score;
        biomeName = name;
        currentDimensionCategory = dimensionCat;
    }

    /**
     * Sets the atmosphere targets. blendRate is the share of the remaining gap closed per frame;
     * 0 or less means the default 0.05.
     */
    public static void updateAtmosphere(int skyTint, float fogDensity, float blendRate, int fogColor) {
        targetSkyTint = skyTint;
        targetFogDensity = fogDensity;
        targetFogColor = fogColor;
        EcoClientCache.blendRate = blendRate > 0f ? Math.min(blendRate, 1f) : DEFAULT_BLEND;
    }

    /** One frame: moves the current atmosphere toward its targets and advances the name fade. */
    public static void tickInterpolation() {
        currentSkyTint = blendRgb(currentSkyTint, targetSkyTint);
        currentFogColor = blendRgb(currentFogColor, targetFogColor);
        float d = targetFogDensity - currentFogDensity;
        currentFogDensity = Math.abs(d) < 0.0005f ? targetFogDensity : currentFogDensity + d * blendRate;
        nameFade = Math.min(1f, nameFade + NAME_FADE_STEP);
    }

    /** The player changed block column: the biome label fades in again. */
    public static void notifyPlayerMoved() { nameFade = 0f; }

    private static int blendRgb(int from, int to) {
        int out = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int c = (from >> shift) & 0xFF, t = (to >> shift) & 0xFF;
            int step = (int) ((t - c) * blendRate);
            if (step == 0 && t != c) step = t > c ? 1 : -1; // always at least one step, so it arrives
            out |= (c + step) << shift;
        }
        return out;
    }
}
