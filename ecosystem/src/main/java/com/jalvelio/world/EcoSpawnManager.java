package com.jalvelio.world;

import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.util.ChunkState;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.util.IEcoLevel;
import com.jalvelio.util.MobCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Random;

/**
 * Spawn modifiers for passive, neutral and hostile mobs from the chunk's state and the dimension's
 * health: worn land has fewer animals and more monsters. A modifier below 1 is a chance to keep a
 * spawn, above 1 the expected number of copies.
 */
public final class EcoSpawnManager {

    private static final int HISTORY_CAP = 50;
    private static final float NIGHT = 1.25f, THUNDER = 1.25f;
    private static final List<String> HISTORY = new ArrayList<>();
    private static final Random RANDOM = new Random();
    private static boolean sessionReset;

    private EcoSpawnManager() {}

    /** {passive, neutral, hostile} at the block column; null when its chunk has no data. All 1 after a reset. */
    public static float[] getModifiers(IEcoLevel level, int x, int z) {
        Optional<IChunkEnvironmentData> data = level.getChunkData(x, z);
        if (data.isEmpty()) return null;
        return sessionReset ? new float[]{1f, 1f, 1f} : modifiers(level, data.get().getChunkState());
    }

    private static float[] modifiers(IEcoLevel level, ChunkState state) {
        float[] m = switch (state) {
            case INTACT -> new float[]{1f, 1f, 1f};
            case STRESSED -> new float[]{0.85f, 0.9f, 1.15f};
            case DAMAGED -> new float[]{0.6f, 0.75f, 1.4f};
            case EXHAUSTED -> new float[]{0.3f, 0.5f, 1.8f};
        };
        float[] dim = level.getDimensionData()
                .map(d -> switch (HealthCategory.fromScore(d.getHealthScore())) {
                    case THRIVING -> new float[]{1.15f, 1.05f, 0.9f};
                    case STABLE -> new float[]{1f, 1f, 1f};
                    case STRESSED -> new float[]{0.95f, 1f, 1.05f};
                    case DEGRADED -> new float[]{0.85f, 0.95f, 1.15f};
                    case COLLAPSED -> new float[]{0.7f, 0.85f, 1.3f};
                })
                .orElse(new float[]{1f, 1f, 1f});
        for (int i = 0; i < 3; i++) m[i] *= dim[i];
        return m;
    }

    /** The modifier of one mob; recorded in the history. */
    public static float getModifier(IEcoLevel level, int x, int z, String mobId, boolean isNight, boolean isThunder) {
        float m = modifier(level, x, z, mobId, isNight, isThunder);
        record(level, x, z, mobId, String.format("modifier %.2f", m));
        return m;
    }

    /** True when a special rule blocks the mob or a roll fails against a modifier below 1; recorded. */
    public static boolean shouldCancelSpawn(IEcoLevel level, int x, int z, String mobId, boolean isNight, boolean isThunder) {
        float m = modifier(level, x, z, mobId, isNight, isThunder);
        boolean cancel = m <= 0f || (m < 1f && RANDOM.nextFloat() >= m);
        record(level, x, z, mobId, String.format("modifier %.2f -> %s", m, cancel ? "cancelled" : "kept"));
        return cancel;
    }

    /** 1 without a modifiable category, after a reset or without chunk data; 0 when a rule blocks. */
    private static float modifier(IEcoLevel level, int x, int z, String mobId, boolean isNight, boolean isThunder) {
        MobCategory cat = MobCategory.of(mobId);
        if (cat == null || !cat.isModifiable() || sessionReset) return 1f;
        Optional<ChunkState> state = level.getChunkData(x, z).map(IChunkEnvironmentData::getChunkState);
        if (state.isEmpty()) return 1f;
        if (EcoSpawnRules.isBlockedBySpecialRule(state.get(), mobId)) return 0f;
        float m = modifiers(level, state.get())[cat.ordinal()];
        if (cat == MobCategory.HOSTILE) {
            if (isNight) m *= NIGHT;
            if (isThunder) m *= THUNDER;
        }
        return m;
    }

    private static void record(IEcoLevel level, int x, int z, String mobId, String outcome) {
        String biome = level.getBiomeForChunk(x >> 4, z >> 4);
        HISTORY.add(mobId + " at (" + x + "," + z + ") " + (biome != null ? biome : "?") + ": " + outcome);
        if (HISTORY.size() > HISTORY_CAP) HISTORY.remove(0);
    }

    /** Oldest first, at most 50 lines. */
    public static List<String> getSpawnHistory() { return Collections.unmodifiableList(HISTORY); }

    public static void setSessionReset(boolean reset) { sessionReset = reset; }

    public static boolean isSessionReset() { return sessionReset; }
}
