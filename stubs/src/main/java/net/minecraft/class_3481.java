/*
 * Fills each tag with fixed blocks at class load, unlike the game, whose tag keys get their blocks
 * from data packs.
 */
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Minecraft's BlockTags (intermediary class_3481); tags of blocks the stand-in lacks are empty. */
public final class class_3481 {

    public static final class_6862<class_2248> field_15475 = tag("logs", "oak_log", "birch_log", "spruce_log");
    public static final class_6862<class_2248> field_29193 = tag("coal_ores", "coal_ore");
    public static final class_6862<class_2248> field_28988 = tag("iron_ores", "iron_ore");
    public static final class_6862<class_2248> field_23062 = tag("gold_ores", "gold_ore");
    public static final class_6862<class_2248> field_28989 = tag("diamond_ores");
    public static final class_6862<class_2248> field_29194 = tag("emerald_ores");
    public static final class_6862<class_2248> field_28991 = tag("lapis_ores");
    public static final class_6862<class_2248> field_28990 = tag("redstone_ores");
    public static final class_6862<class_2248> field_29195 = tag("copper_ores");

    private class_3481() {
    }

    private static class_6862<class_2248> tag(String id, String... blocks) {
        Set<class_2248> values = new HashSet<>();
        for (String b : blocks) values.add(class_2378.field_11146.method_10223(new class_2960(b)));
        return new class_6862<>(new class_2960(id), values);
    }
}
