package com.jalvelio.capability;

import com.jalvelio.util.ChunkState;

/** What the core reads from a chunk's environment counters, and the state last drawn for it. */
public interface IChunkEnvironmentData {
    int getExploitation();
    int getViolence();
    int getSoin();
    int getPresence();
    float getDegradationScore();
    ChunkState getChunkState();
    ChunkState getLastAppliedState();
    void setLastAppliedState(ChunkState state);
}
