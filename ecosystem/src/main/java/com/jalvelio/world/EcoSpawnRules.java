package com.jalvelio.world;

import com.jalvelio.util.ChunkState;
import com.jalvelio.util.MobCategory;

/** Hard spawn bans that no modifier overrides. */
public final class EcoSpawnRules {

    private EcoSpawnRules() {}

    /** Exhausted land feeds no passive animals. */
    public static boolean isBlockedBySpecialRule(ChunkState state, String mobId) {
        return state == ChunkState.EXHAUSTED && MobCategory.of(mobId) == MobCategory.PASSIVE;
    }
}
