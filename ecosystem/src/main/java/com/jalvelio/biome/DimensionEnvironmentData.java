/*
 * Keeps a dimension's chunk-weighted health plus its biome and chunk counts, written by
 * BiomeAggregator through update. The values are stored as a float map in the same way as the
 * biome data.
 */
package com.jalvelio.biome;

import java.util.LinkedHashMap;
import java.util.Map;

/** The stored values of one dimension. The id is not saved: the platform sets it on each lookup. */
public class DimensionEnvironmentData implements IDimensionEnvironmentData {

    /**
     * "?" appears in the debug string until setDimensionId has been called.
     */
    private String dimensionId = "?";
    private float healthScore = 100f;
    private int biomeCount, chunkCount;

    public void setDimensionId(String id) { this.dimensionId = id; }

    @Override public float getHealthScore() { return healthScore; }

    @Override
    public void update(float healthScore, int biomeCount, int chunkCount) {
        this.healthScore = healthScore;
        this.biomeCount = biomeCount;
        this.chunkCount = chunkCount;
    }

    public Map<String, Float> serialize() {
        Map<String, Float> m = new LinkedHashMap<>();
        m.put("healthScore", healthScore);
        // Counts are widened to float here and rounded back with Math.round on load, for example
        // 7f gives 7.
        m.put("biomeCount", (float) biomeCount);
        m.put("chunkCount", (float) chunkCount);
        return m;
    }

    /** Missing keys keep their current values. */
    public void deserialize(Map<String, Float> m) {
        update(m.getOrDefault("healthScore", healthScore),
                Math.round(m.getOrDefault("biomeCount", (float) biomeCount)),
                Math.round(m.getOrDefault("chunkCount", (float) chunkCount)));
    }

    @Override
    public String toDebugString() {
        // Example output: dim=? health=100.0 biomes=0 chunks=0 for a fresh object.
        return String.format("dim=%s health=%.1f biomes=%d chunks=%d", dimensionId, healthScore, biomeCount, chunkCount);
    }
}
