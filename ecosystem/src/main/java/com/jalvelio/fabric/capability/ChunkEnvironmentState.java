/*
 * Static accessor that forwards a world and chunk position to FabricChunkEnvManager.get, which
 * creates and stores a new ChunkEnvironmentData on first lookup.
 */
package com.jalvelio.fabric.capability;

import com.jalvelio.capability.ChunkEnvironmentData;
import com.jalvelio.fabric.chunk.FabricChunkEnvManager;

import net.minecraft.class_1923;
import net.minecraft.class_1937;

/**
 * Convenience accessor — retrieves ChunkEnvironmentData for a given chunk pos.
 */
public final class ChunkEnvironmentState {

    private ChunkEnvironmentState() {}

    public static ChunkEnvironmentData get(class_1937 world, class_1923 pos) {
        return FabricChunkEnvManager.get(world, pos);
    }
}
