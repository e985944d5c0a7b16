package com.jalvelio.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Spawn categories of the known mobs. The first three (by ordinal) are scaled by the spawn
 * manager; PROTECTED mobs (bosses, villagers) are never changed. The player has no category.
 */
public enum MobCategory {
    PASSIVE("cow", "pig", "sheep", "chicken"),
    NEUTRAL("wolf", "polar_bear", "dolphin", "goat", "enderman"),
    HOSTILE("zombie", "skeleton", "spider", "creeper"),
    PROTECTED("villager", "ender_dragon", "wither");

    private static final Map<String, MobCategory> BY_ID = new HashMap<>();
    static {
        for (MobCategory c : values()) for (String id : c.ids) BY_ID.put("minecraft:" + id, c);
    }

    private final String[] ids;

    MobCategory(String... ids) { this.ids = ids; }

    /** The category of a full entity id such as "minecraft:cow", or null. */
    public static MobCategory of(String mobId) { return BY_ID.get(mobId); }

    public boolean isModifiable() { return this != PROTECTED; }
}
