package com.jalvelio.biome;

/** Averages of a biome's chunk counters, written by BiomeAggregator. */
public interface IBiomeEnvironmentData {
    float getExploitation();
    float getViolence();
    float getSoin();
    float getPresence();
    int getChunkCount();
    /** 100 − the mean degradation score of the biome's chunks; 100 before any aggregation. */
    float getHealthScore();
    String toDebugString();
}
