package com.jalvelio.util;

import java.util.HashMap;
import java.util.Map;

/** Drop sources by block or entity id, each with the poorer item a penalty swaps in. */
public enum DropCategory {
    CROPS("minecraft:wheat_seeds", "wheat", "carrots", "potatoes", "beetroots"),
    LOGS("minecraft:stick", "oak_log", "birch_log", "spruce_log"),
    ORES("minecraft:cobblestone", "coal_ore", "iron_ore", "gold_ore"),
    FARM_ANIMALS("minecraft:bone", "cow", "pig", "sheep", "chicken"),
    MONSTERS("minecraft:rotten_flesh", "zombie", "skeleton", "spider", "creeper");

    private static final Map<String, DropCategory> BY_ID = new HashMap<>();
    static {
        for (DropCategory c : values()) for (String id : c.sources) BY_ID.put("minecraft:" + id, c);
    }

    /** Item id a penalty swaps in. */
    public final String poorerItem;
    private final String[] sources;

    DropCategory(String poorerItem, String... sources) {
        this.poorerItem = poorerItem;
        this.sources = sources;
    }

    /** The category of a full block or entity id, or null for other sources. */
    public static DropCategory of(String id) { return BY_ID.get(id); }
}
