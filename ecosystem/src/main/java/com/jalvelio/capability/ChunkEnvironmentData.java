/*
 * Holds one chunk's four counters and turns them into a 0..100 degradation score and a ChunkState
 * band. Event handlers raise the counters through the add and set methods. The periodic tick and
 * tickViolence calls wear the counters down. lastAppliedState keeps whatever state callers last
 * stored, separately from the state computed now.
 */
package com.jalvelio.capability;

import com.jalvelio.util.ChunkState;

/**
 * The four environment counters of one chunk, each kept within 0..1000: exploitation, violence,
 * soin (care) and presence. Exploitation and violence wear the chunk down, care heals it.
 */
public class ChunkEnvironmentData implements IChunkEnvironmentData {

    private static final int MAX = 1000;

    private int exploitation, violence, soin, presence;
    private ChunkState lastAppliedState = ChunkState.INTACT;

    /**
     * Additions clamp after summing, so adding 50 to 980 gives 1000 and lowering a counter that is
     * already 0 keeps it at 0.
     */
    private static int clamp(int v) { return Math.max(0, Math.min(MAX, v)); }

    public void addExploitation(int n) { exploitation = clamp(exploitation + n); }
    public void addViolence(int n)     { violence = clamp(violence + n); }
    public void addSoin(int n)         { soin = clamp(soin + n); }
    public void addPresence(int n)     { presence = clamp(presence + n); }

    public void setExploitation(int v) { exploitation = clamp(v); }
    public void setViolence(int v)     { violence = clamp(v); }
    public void setSoin(int v)         { soin = clamp(v); }
    public void setPresence(int v)     { presence = clamp(v); }

    @Override public int getExploitation() { return exploitation; }
    @Override public int getViolence()     { return violence; }
    @Override public int getSoin()         { return soin; }
    @Override public int getPresence()     { return presence; }

    /** 0..100: (0.6·E + 0.4·V − 0.3·S) / 6, clamped. */
    @Override
    public float getDegradationScore() {
        // Example: E=500, V=200, S=100 gives (300 + 80 − 30) / 6 ≈ 58.3, which falls in DAMAGED.
        // With E=V=1000 and S=0 the raw value is about 166.7, clamped to 100.
        float raw = (0.6f * exploitation + 0.4f * violence - 0.3f * soin) / 6f;
        return Math.max(0f, Math.min(100f, raw));
    }

    @Override
    public ChunkState getChunkState() {
        float s = getDegradationScore();
        // With exploitation alone, the chunk becomes STRESSED at E=150 (0.6·150/6 = 15), DAMAGED
        // at 350 and EXHAUSTED at 650.
        if (s >= 65f) return ChunkState.EXHAUSTED;
        if (s >= 35f) return ChunkState.DAMAGED;
        if (s >= 15f) return ChunkState.STRESSED;
        return ChunkState.INTACT;
    }

    /** Slow recovery, every 200 server ticks: exploitation, care and presence fade by 1. */
    public void tick() {
        // Violence is left alone here and fades only through tickViolence.
        exploitation = clamp(exploitation - 1);
        soin = clamp(soin - 1);
        presence = clamp(presence - 1);
    }

    /** Violence fades by 2, every 400 server ticks. */
    public void tickViolence() { violence = clamp(violence - 2); }

    @Override public ChunkState getLastAppliedState() { return lastAppliedState; }
    @Override public void setLastAppliedState(ChunkState state) { lastAppliedState = state; }

    public String toDebugString() {
        // The state is recomputed from the counters, so it can differ from lastAppliedState.
        return "E=" + exploitation + " V=" + violence + " S=" + soin + " P=" + presence
                + " state=" + getChunkState().name();
    }
}
