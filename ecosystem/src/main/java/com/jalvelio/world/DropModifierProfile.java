package com.jalvelio.world;

import com.jalvelio.util.ChunkState;
import com.jalvelio.util.DropCategory;
import com.jalvelio.util.HealthCategory;

/**
 * Drop changes from the chunk's wear and the dimension's health. Both add up to a loss, scaled by
 * how much the category depends on a healthy land (monsters gain where the land suffers).
 * A loss shrinks the quantity and gives a penalty chance; a gain raises it and gives a bonus
 * chance. INTACT land in a STABLE dimension changes nothing.
 */
public final class DropModifierProfile {

    private DropModifierProfile() {}

    public static float getQuantityMultiplier(ChunkState state, HealthCategory health, DropCategory category) {
        return Math.max(0.1f, 1f - loss(state, health, category));
    }

    public static float getBonusDropChance(ChunkState state, HealthCategory health, DropCategory category) {
        float loss = loss(state, health, category);
        return loss < 0f ? Math.min(0.5f, -loss * 2f) : 0f;
    }

    public static float getPenaltyDropChance(ChunkState state, HealthCategory health, DropCategory category) {
        float loss = loss(state, health, category);
        return loss > 0f ? Math.min(0.75f, loss) : 0f;
    }

    private static float loss(ChunkState state, HealthCategory health, DropCategory category) {
        float wear = switch (state) {
            case INTACT -> 0f;
            case STRESSED -> 0.15f;
            case DAMAGED -> 0.35f;
            case EXHAUSTED -> 0.6f;
        };
        float sickness = switch (health) {
            case THRIVING -> -0.1f;
            case STABLE -> 0f;
            case STRESSED -> 0.05f;
            case DEGRADED -> 0.15f;
            case COLLAPSED -> 0.3f;
        };
        float sensitivity = switch (category) {
            case CROPS -> 1f;
            case LOGS -> 0.8f;
            case ORES -> 0.5f;
            case FARM_ANIMALS -> 0.9f;
            case MONSTERS -> -0.5f;
        };
        return (wear + sickness) * sensitivity;
    }
}
