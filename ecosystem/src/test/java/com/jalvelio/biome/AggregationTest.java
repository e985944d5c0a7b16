/*
 * Checks that chunk counters average into per-biome data, that biomes weigh into the dimension's
 * health by their chunk counts, and that FabricEcoDimensionData written to a shared storage map
 * comes back equal on a second MinecraftServer. Both tests feed the same four entries through the
 * aggregate helper, so the saved round trip carries the very biome values the first test checks.
 */
package com.jalvelio.biome;

import static org.junit.jupiter.api.Assertions.*;

import com.jalvelio.biome.BiomeAggregator.RawChunkEntry;
import com.jalvelio.capability.ChunkEnvironmentData;
import com.jalvelio.fabric.data.FabricEcoDimensionData;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.class_2487;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

/** Chunks into biomes into the dimension, and the saved data's round trip. */
class AggregationTest {

    private static ChunkEnvironmentData chunk(int e, int v) {
        ChunkEnvironmentData d = new ChunkEnvironmentData();
        d.setExploitation(e);
        d.setViolence(v);
        return d;
    }

    /** plains: scores 60 and 0 (health 70); forest: score 20 (health 80); chunk key 1 listed twice. */
    private static void aggregate(FabricEcoDimensionData into, AtomicInteger dirty) {
        // One instance goes under chunk key 1 in both biomes, but only its plains entry is
        // counted, which is why forest ends with one chunk and the dimension with three.
        ChunkEnvironmentData a = chunk(600, 0);
        BiomeAggregator.aggregate(List.of(new RawChunkEntry(a, "minecraft:plains", 1),
                        new RawChunkEntry(chunk(0, 0), "minecraft:plains", 2),
                        new RawChunkEntry(chunk(0, 300), "minecraft:forest", 3),
                        new RawChunkEntry(a, "minecraft:forest", 1)),
                into.getRegistry(), into.getDimensionData(), dirty::incrementAndGet);
    }

    @Test
    void chunksAverageIntoBiomesAndWeighIntoTheDimension() {
        FabricEcoDimensionData d = new FabricEcoDimensionData();
        BiomeEnvironmentRegistry reg = d.getRegistry();
        assertEquals(100f, d.getDimensionData().getHealthScore());
        AtomicInteger dirty = new AtomicInteger();
        aggregate(d, dirty);
        // One aggregate call marks the data dirty exactly once, not once per biome or per chunk.
        assertEquals(1, dirty.get());
        IBiomeEnvironmentData plains = reg.getBiomeData("minecraft:plains");
        // Plains averages exploitation 600 and 0 to 300; its chunk scores 60 and 0 average to 30,
        // so health 100 − 30 = 70.
        assertEquals(300f, plains.getExploitation());
        assertEquals(2, plains.getChunkCount());
        assertEquals(70f, plains.getHealthScore(), 1e-3);
        IBiomeEnvironmentData forest = reg.getBiomeData("minecraft:forest");
        assertEquals(1, forest.getChunkCount());
        assertEquals(300f, forest.getViolence());
        assertEquals(80f, forest.getHealthScore(), 1e-3);
        assertEquals(3, reg.getTotalChunkCount());
        // Dimension health weighs each biome by its chunks: (70 × 2 + 80 × 1) / 3 = 220 / 3.
        assertEquals(220f / 3, d.getDimensionData().getHealthScore(), 1e-3);

        // A biome missing from a later pass keeps its values and still counts.
        BiomeAggregator.aggregate(Map.of("minecraft:forest", List.of(chunk(0, 0))), reg,
                d.getDimensionData(), dirty::incrementAndGet);
        assertEquals(70f, plains.getHealthScore(), 1e-3);
        // Forest now holds one clean chunk, health 100, while plains keeps 70 over two chunks:
        // (140 + 100) / 3 = 240 / 3.
        assertEquals(240f / 3, d.getDimensionData().getHealthScore(), 1e-3);

        // Reading a biome never aggregated gives defaults, health 100 and no chunks, without
        // adding it to the registry, so the count stays 2.
        IBiomeEnvironmentData unknown = reg.getBiomeData("minecraft:desert");
        assertEquals(100f, unknown.getHealthScore());
        assertEquals(0, unknown.getChunkCount());
        assertEquals(2, reg.getBiomeCount());
    }

    @Test
    void savedDataComesBackOnTheSameStorage() {
        Map<String, class_2487> storage = new HashMap<>();
        MinecraftServer first = new MinecraftServer(true, storage);
        FabricEcoDimensionData saved = FabricEcoDimensionData.getForWorld(first.method_30002());
        aggregate(saved, new AtomicInteger());
        saved.method_80();
        first.method_30002().method_17983().save();

        FabricEcoDimensionData loaded = FabricEcoDimensionData.getForWorld(
                new MinecraftServer(true, storage).method_30002());
        // A fresh server over the same storage map must build a new instance yet read back
        // identical biome and dimension values.
        assertNotSame(saved, loaded);
        assertEquals(saved.getRegistry().serializeAll(), loaded.getRegistry().serializeAll());
        assertEquals(2, loaded.getRegistry().getBiomeCount());
        assertEquals(saved.getDimensionData().toDebugString(), loaded.getDimensionData().toDebugString());
        assertTrue(loaded.getDimensionData().toDebugString().contains("minecraft:overworld"));

        // An empty dimension entry: the dimension keeps its defaults.
        class_2487 tag = saved.method_75(new class_2487());
        // The dimension entry is replaced by an empty tag; the biome entries in the same tag still
        // load with their values.
        tag.method_10566("_dimension", new class_2487());
        FabricEcoDimensionData partial = FabricEcoDimensionData.fromNbt(tag);
        assertEquals(100f, partial.getDimensionData().getHealthScore());
        assertEquals(70f, partial.getRegistry().getBiomeData("minecraft:plains").getHealthScore(), 1e-3);
    }
}
