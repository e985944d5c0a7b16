package com.jalvelio.world;

import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.util.ChunkState;
import com.jalvelio.util.DropCategory;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.util.IEcoItemStack;
import com.jalvelio.util.IEcoLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Applies DropModifierProfile to the drops of known sources, by chunk state and dimension health. */
public final class EcoDropManager {

    private static final int HISTORY_CAP = 50;
    private static final List<String> HISTORY = new ArrayList<>();
    private static final Random RANDOM = new Random();
    private static boolean sessionReset;

    private EcoDropManager() {}

    /** The quantity multiplier of each DropCategory, by ordinal; all 1 after a session reset. */
    public static float[] getMultipliers(IEcoLevel level, int x, int z) {
        DropCategory[] cats = DropCategory.values();
        float[] m = new float[cats.length];
        ChunkState state = stateAt(level, x, z);
        HealthCategory health = healthOf(level);
        for (DropCategory c : cats) {
            m[c.ordinal()] = sessionReset ? 1f : DropModifierProfile.getQuantityMultiplier(state, health, c);
        }
        return m;
    }

    /**
     * Scales each stack (the fraction of the scaled count as a chance of one more), adds one on a
     * bonus roll and swaps in the category's poorer item on a penalty roll; stacks left empty go.
     * Unknown sources and a session reset return the list as it is.
     */
    public static List<IEcoItemStack> modifyDrops(IEcoLevel level, int x, int z, String sourceId, List<IEcoItemStack> drops) {
        DropCategory cat = DropCategory.of(sourceId);
        if (cat == null || sessionReset) return drops;
        ChunkState state = stateAt(level, x, z);
        HealthCategory health = healthOf(level);
        float qty = DropModifierProfile.getQuantityMultiplier(state, health, cat);
        float bonus = DropModifierProfile.getBonusDropChance(state, health, cat);
        float penalty = DropModifierProfile.getPenaltyDropChance(state, health, cat);

        String before = describe(drops);
        List<IEcoItemStack> out = new ArrayList<>();
        for (IEcoItemStack stack : drops) {
            float scaled = stack.getCount() * qty;
            int n = (int) scaled + (RANDOM.nextFloat() < scaled - (int) scaled ? 1 : 0);
            if (n > 0 && RANDOM.nextFloat() < bonus) n++;
            if (n <= 0) continue;
            if (RANDOM.nextFloat() < penalty) {
                out.add(stack.withItem(cat.poorerItem, n));
            } else {
                stack.setCount(n);
                out.add(stack);
            }
        }
        HISTORY.add(sourceId + " [" + cat.name() + " " + state.name() + "/" + health.name() + "] "
                + before + " -> " + describe(out));
        if (HISTORY.size() > HISTORY_CAP) HISTORY.remove(0);
        return out;
    }

    private static ChunkState stateAt(IEcoLevel level, int x, int z) {
        return level.getChunkData(x, z).map(IChunkEnvironmentData::getChunkState).orElse(ChunkState.INTACT);
    }

    private static HealthCategory healthOf(IEcoLevel level) {
        return level.getDimensionData().map(d -> HealthCategory.fromScore(d.getHealthScore())).orElse(HealthCategory.STABLE);
    }

    private static String describe(List<IEcoItemStack> stacks) {
        if (stacks.isEmpty()) return "nothing";
        StringBuilder sb = new StringBuilder();
        for (IEcoItemStack s : stacks) sb.append(sb.length() > 0 ? ", " : "").append(s.getCount()).append("x ").append(s.getItemId());
        return sb.toString();
    }

    /** Oldest first, at most 50 lines. */
    public static List<String> getDropHistory() { return Collections.unmodifiableList(HISTORY); }

    public static void setSessionReset(boolean reset) { sessionReset = reset; }

    public static boolean isSessionReset() { return sessionReset; }
}
