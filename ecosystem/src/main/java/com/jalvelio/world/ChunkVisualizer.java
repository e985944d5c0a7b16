package com.jalvelio.world;

import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.util.BlockModificationQueue;
import com.jalvelio.util.ChunkState;
import com.jalvelio.util.IEcoLevel;

/**
 * Shows a chunk's state on its surface. A share of the columns, picked from (x, z) by a fixed
 * hash, is worn: none when INTACT, a quarter when STRESSED, half when DAMAGED, all when EXHAUSTED.
 * The covered set only grows with the share, so wear spreads and recedes over the same columns.
 */
public final class ChunkVisualizer {

    private static final String HEALTHY = "minecraft:grass_block", WORN = "minecraft:dirt",
            EXHAUSTED = "minecraft:coarse_dirt";
    private static final String WORN_PARTICLE = "minecraft:smoke", RESTORED_PARTICLE = "minecraft:happy_villager";

    private ChunkVisualizer() {}

    /**
     * Wears or restores the chunk's surface at once for its current state, with a particle over
     * each changed block; records the state as last applied and returns the number changed.
     */
    public static int applyImmediate(IEcoLevel level, int chunkX, int chunkZ, IChunkEnvironmentData data) {
        ChunkState state = data.getChunkState();
        float share = share(state);
        int changed = 0;
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int x = chunkX * 16 + lx, z = chunkZ * 16 + lz;
                int y = level.getSurfaceY(chunkX, chunkZ, lx, lz);
                String block = level.getBlock(x, y, z);
                if (!inTable(block)) continue;
                boolean covered = columnValue(x, z) < share;
                String target = !covered ? HEALTHY : state == ChunkState.EXHAUSTED ? EXHAUSTED : WORN;
                if (!block.equals(target) && level.setBlock(x, y, z, target)) {
                    changed++;
                    level.spawnParticle(covered ? WORN_PARTICLE : RESTORED_PARTICLE, x + 0.5, y + 1.0, z + 0.5);
                }
            }
        }
        data.setLastAppliedState(state);
        return changed;
    }

    /** Queues the way back to grass for every worn surface block of the chunk; records INTACT. */
    public static void enqueueReset(IEcoLevel level, int chunkX, int chunkZ, IChunkEnvironmentData data) {
        BlockModificationQueue queue = level.getBlockModQueue();
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int x = chunkX * 16 + lx, z = chunkZ * 16 + lz;
                int y = level.getSurfaceY(chunkX, chunkZ, lx, lz);
                String block = level.getBlock(x, y, z);
                if (block.equals(WORN) || block.equals(EXHAUSTED)) queue.enqueue(x, y, z, HEALTHY);
            }
        }
        data.setLastAppliedState(ChunkState.INTACT);
    }

    private static boolean inTable(String block) {
        return block.equals(HEALTHY) || block.equals(WORN) || block.equals(EXHAUSTED);
    }

    private static float share(ChunkState state) {
        return switch (state) {
            case INTACT -> 0f;
            case STRESSED -> 0.25f;
            case DAMAGED -> 0.5f;
            case EXHAUSTED -> 1f;
        };
    }

    /** A fixed value in [0, 1) for a block column. */
    private static float columnValue(int x, int z) {
        int h = x * 0x27D4EB2D ^ z * 0x165667B1;
        h ^= h >>> 15;
        h *= 0x2C1B3C6D;
        h ^= h >>> 13;
        return (h & 0xFFFF) / 65536f;
    }
}
