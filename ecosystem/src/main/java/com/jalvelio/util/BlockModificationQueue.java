package com.jalvelio.util;

import java.util.ArrayDeque;

/** FIFO of block changes, applied a batch at a time so large resets spread over several ticks. */
public class BlockModificationQueue {

    /** Applies one change; returns whether the block changed. */
    @FunctionalInterface
    public interface BlockSetter { boolean set(int x, int y, int z, String blockId); }

    private record Mod(int x, int y, int z, String blockId) {}

    private static final int BATCH = 64;

    private final ArrayDeque<Mod> queue = new ArrayDeque<>();
    private int lastBatchProcessed;

    public void enqueue(int x, int y, int z, String blockId) { queue.add(new Mod(x, y, z, blockId)); }

    public int size() { return queue.size(); }

    /** Takes up to 64 changes off the head and hands each to the setter. */
    public void processBatch(BlockSetter setter) {
        int n = 0;
        while (n < BATCH && !queue.isEmpty()) {
            Mod m = queue.poll();
            setter.set(m.x, m.y, m.z, m.blockId);
            n++;
        }
        lastBatchProcessed = n;
    }

    /** How many changes the last processBatch took. */
    public int getLastBatchProcessed() { return lastBatchProcessed; }
}
