package com.jalvelio.biome;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Biome id → its environment data, for one dimension. */
public class BiomeEnvironmentRegistry {

    private final Map<String, BiomeEnvironmentData> biomes = new LinkedHashMap<>();

    /** Never null: an unknown id gives a fresh default that is not stored. */
    public IBiomeEnvironmentData getBiomeData(String biomeId) {
        BiomeEnvironmentData d = biomes.get(biomeId);
        return d != null ? d : new BiomeEnvironmentData();
    }

    BiomeEnvironmentData getOrCreate(String biomeId) {
        return biomes.computeIfAbsent(biomeId, k -> new BiomeEnvironmentData());
    }

    public int getBiomeCount() { return biomes.size(); }

    public int getTotalChunkCount() {
        int n = 0;
        for (BiomeEnvironmentData d : biomes.values()) n += d.getChunkCount();
        return n;
    }

    /** A read-only view of the entries. */
    public Set<Map.Entry<String, IBiomeEnvironmentData>> getAllBiomeEntries() {
        return Collections.<String, IBiomeEnvironmentData>unmodifiableMap(biomes).entrySet();
    }

    public Map<String, Map<String, Float>> serializeAll() {
        Map<String, Map<String, Float>> all = new LinkedHashMap<>();
        biomes.forEach((id, d) -> all.put(id, d.serialize()));
        return all;
    }

    /** Replaces the contents with the given biomes. */
    public void deserializeAll(Map<String, Map<String, Float>> all) {
        biomes.clear();
        all.forEach((id, m) -> getOrCreate(id).deserialize(m));
    }
}
