package com.jalvelio.util;

/** Health of a biome or dimension, from a 0–100 score where higher is healthier. */
public enum HealthCategory {
    THRIVING(80, 0x55FF55),
    STABLE(60, 0xA8E05A),
    STRESSED(40, 0xFFFF55),
    DEGRADED(20, 0xFFAA00),
    COLLAPSED(0, 0xFF5555);

    /** Lowest score of the band. */
    private final float minScore;
    /** RGB colour shown on the HUD. */
    public final int color;

    HealthCategory(float minScore, int color) {
        this.minScore = minScore;
        this.color = color;
    }

    public static HealthCategory fromScore(float score) {
        for (HealthCategory c : values()) if (score >= c.minScore) return c;
        return COLLAPSED;
    }

    /** The middle of the band, e.g. 90 for THRIVING: the score a forced category stands for. */
    public float typicalScore() {
        float max = ordinal() == 0 ? 100f : values()[ordinal() - 1].minScore;
        return (minScore + max) / 2f;
    }
}
