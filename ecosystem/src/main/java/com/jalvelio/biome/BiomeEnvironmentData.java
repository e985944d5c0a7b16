/*
 * Holds one biome's averaged counters, its chunk count and its health score, all written together
 * by BiomeAggregator through set. The values travel to and from storage as a flat map of floats,
 * so the whole-number chunk count is widened on the way out and rounded on the way back in. A
 * biome that has never been aggregated reads as zero on every counter with health 100.
 */
package com.jalvelio.biome;

import java.util.LinkedHashMap;
import java.util.Map;

/** The stored values of one biome; saved as a map of floats by BiomeEnvironmentRegistry. */
public class BiomeEnvironmentData implements IBiomeEnvironmentData {

    private float exploitation, violence, soin, presence;
    /**
     * Starts at 100 to match what getHealthScore promises before any aggregation; the other fields
     * start at 0.
     */
    private float healthScore = 100f;
    private int chunkCount;

    @Override public float getExploitation() { return exploitation; }
    @Override public float getViolence()     { return violence; }
    @Override public float getSoin()         { return soin; }
    @Override public float getPresence()     { return presence; }
    @Override public int getChunkCount()     { return chunkCount; }
    @Override public float getHealthScore()  { return healthScore; }

    /**
     * Package-private, so only code in this package can write values, and every field is replaced
     * in one call.
     */
    void set(float exploitation, float violence, float soin, float presence, int chunkCount, float healthScore) {
        this.exploitation = exploitation;
        this.violence = violence;
        this.soin = soin;
        this.presence = presence;
        this.chunkCount = chunkCount;
        this.healthScore = healthScore;
    }

    /**
     * A new LinkedHashMap each call, so the key order is fixed. chunkCount is widened to float
     * here, and deserialize rounds it back, for example 42f gives 42.
     */
    Map<String, Float> serialize() {
        Map<String, Float> m = new LinkedHashMap<>();
        m.put("exploitation", exploitation);
        m.put("violence", violence);
        m.put("soin", soin);
        m.put("presence", presence);
        m.put("chunkCount", (float) chunkCount);
        m.put("healthScore", healthScore);
        return m;
    }

    /** Missing keys keep their current values. */
    void deserialize(Map<String, Float> m) {
        set(m.getOrDefault("exploitation", exploitation), m.getOrDefault("violence", violence),
                m.getOrDefault("soin", soin), m.getOrDefault("presence", presence),
                Math.round(m.getOrDefault("chunkCount", (float) chunkCount)),
                m.getOrDefault("healthScore", healthScore));
    }

    @Override
    public String toDebugString() {
        // Example output: E=12.5 V=0.0 S=3.3 P=1.0 health=97.2 chunks=4; the decimal separator
        // follows the default locale.
        return String.format("E=%.1f V=%.1f S=%.1f P=%.1f health=%.1f chunks=%d",
                exploitation, violence, soin, presence, healthScore, chunkCount);
    }
}
