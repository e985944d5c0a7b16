package com.jalvelio.biome;

import com.jalvelio.capability.IChunkEnvironmentData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The eco spread: chunk counters → biome averages and health → dimension health. Biomes without
 * chunks in a pass keep their last values and still count for the dimension.
 */
public final class BiomeAggregator {

    /** One tracked chunk with its majority biome; chunkKey identifies the chunk. */
    public record RawChunkEntry(IChunkEnvironmentData data, String biomeId, long chunkKey) {}

    private BiomeAggregator() {}

    /** Groups the entries by biome, each chunk key once, then aggregates them. */
    public static void aggregate(List<RawChunkEntry> entries, BiomeEnvironmentRegistry registry,
                                 IDimensionEnvironmentData dimension, Runnable markDirty) {
        Map<String, List<IChunkEnvironmentData>> byBiome = new LinkedHashMap<>();
        Set<Long> seen = new HashSet<>();
        for (RawChunkEntry e : entries) {
            if (seen.add(e.chunkKey())) byBiome.computeIfAbsent(e.biomeId(), k -> new ArrayList<>()).add(e.data());
        }
        aggregate(byBiome, registry, dimension, markDirty);
    }

    /** Writes each biome's averages, chunk count and health, then the dimension's, then marks dirty. */
    public static void aggregate(Map<String, List<IChunkEnvironmentData>> byBiome, BiomeEnvironmentRegistry registry,
                                 IDimensionEnvironmentData dimension, Runnable markDirty) {
        byBiome.forEach((biomeId, chunks) -> {
            if (chunks.isEmpty()) return;
            float e = 0, v = 0, s = 0, p = 0, degradation = 0;
            for (IChunkEnvironmentData c : chunks) {
                e += c.getExploitation();
                v += c.getViolence();
                s += c.getSoin();
                p += c.getPresence();
                degradation += c.getDegradationScore();
            }
            int n = chunks.size();
            registry.getOrCreate(biomeId).set(e / n, v / n, s / n, p / n, n, 100f - degradation / n);
        });

        float weighted = 0;
        int total = 0;
        for (Map.Entry<String, IBiomeEnvironmentData> b : registry.getAllBiomeEntries()) {
            weighted += b.getValue().getHealthScore() * b.getValue().getChunkCount();
            total += b.getValue().getChunkCount();
        }
        dimension.update(total > 0 ? weighted / total : 100f, registry.getBiomeCount(), total);
        markDirty.run();
    }
}
