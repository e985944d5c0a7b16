package com.jalvelio.biome;

/** Health of a whole dimension, written by BiomeAggregator from its biomes. */
public interface IDimensionEnvironmentData {
    /** Chunk-weighted mean of the biomes' health scores; 100 before any aggregation. */
    float getHealthScore();
    void update(float healthScore, int biomeCount, int chunkCount);
    String toDebugString();
}
