package com.jalvelio.fabric.chunk;

import com.jalvelio.capability.ChunkEnvironmentData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;

import net.minecraft.class_1923;
import net.minecraft.class_1937;

/**
 * Per-chunk environment data stored in a WeakHashMap keyed by world.
 *
 * Worlds that are no longer referenced drop out of the map when garbage-collected.
 */
public final class FabricChunkEnvManager {

    private static final WeakHashMap<class_1937, Map<Long, ChunkEnvironmentData>> WORLD_DATA =
            new WeakHashMap<>();

    private FabricChunkEnvManager() {}

    /**
     * Every read inserts, creating the world map and the chunk entry on first access, so merely
     * querying a chunk makes it tracked. Chunks are keyed by the long from method_8324.
     */
    public static ChunkEnvironmentData get(class_1937 world, class_1923 pos) {
        return WORLD_DATA
                .computeIfAbsent(world, w -> new HashMap<>())
                .computeIfAbsent(pos.method_8324(), k -> new ChunkEnvironmentData());
    }

    /** Convenience: get by block coordinate. */
    public static ChunkEnvironmentData get(class_1937 world, int blockX, int blockZ) {
        // An arithmetic shift floors toward negative infinity, so block -1 maps to chunk -1 and
        // block 17 to chunk 1.
        return get(world, new class_1923(blockX >> 4, blockZ >> 4));
    }

    /** Iterate every tracked chunk in a world. */
    public static void forEachChunk(class_1937 world, BiConsumer<class_1923, ChunkEnvironmentData> action) {
        // Only chunks already created through get are visited, and a world never queried does
        // nothing.
        Map<Long, ChunkEnvironmentData> map = WORLD_DATA.get(world);
        if (map == null) return;
        // Copy the entries so the action may modify the map while iterating
        new ArrayList<>(map.entrySet())
                .forEach(e -> action.accept(new class_1923(e.getKey()), e.getValue()));
    }

    /** Tick all tracked chunks of a world. */
    public static void tickAll(class_1937 world) {
        // Unlike forEachChunk this iterates the live map, so a tick must not add or remove chunks
        // of the same world.
        Map<Long, ChunkEnvironmentData> map = WORLD_DATA.get(world);
        if (map == null) return;
        map.values().forEach(ChunkEnvironmentData::tick);
    }

    /** Decay violence for all tracked chunks of a world. */
    public static void decayViolenceAll(class_1937 world) {
        // The same rule as tickAll applies: iterates the live map without copying.
        Map<Long, ChunkEnvironmentData> map = WORLD_DATA.get(world);
        if (map == null) return;
        map.values().forEach(ChunkEnvironmentData::tickViolence);
    }
}
