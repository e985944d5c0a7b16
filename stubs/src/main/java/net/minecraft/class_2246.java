package net.minecraft;

/** Stand-in for Minecraft's Blocks (intermediary class_2246): the registered blocks the mod names. */
public final class class_2246 {

    public static final class_2248 field_10034 = get("chest");
    public static final class_2248 field_10380 = get("trapped_chest");
    public static final class_2248 field_10181 = get("furnace");
    public static final class_2248 field_16333 = get("blast_furnace");
    public static final class_2248 field_16334 = get("smoker");
    public static final class_2248 field_9980 = get("crafting_table");
    public static final class_2248 field_10120 = get("white_bed");
    public static final class_2248 field_10410 = get("orange_bed");
    public static final class_2248 field_10230 = get("magenta_bed");
    public static final class_2248 field_10621 = get("light_blue_bed");
    public static final class_2248 field_10356 = get("yellow_bed");
    public static final class_2248 field_10180 = get("lime_bed");
    public static final class_2248 field_10610 = get("pink_bed");
    public static final class_2248 field_10141 = get("gray_bed");
    public static final class_2248 field_10326 = get("light_gray_bed");
    public static final class_2248 field_10109 = get("cyan_bed");
    public static final class_2248 field_10019 = get("purple_bed");
    public static final class_2248 field_10527 = get("blue_bed");
    public static final class_2248 field_10288 = get("brown_bed");
    public static final class_2248 field_10561 = get("green_bed");
    public static final class_2248 field_10069 = get("red_bed");
    public static final class_2248 field_10461 = get("black_bed");
    public static final class_2248 field_10336 = get("torch");
    public static final class_2248 field_10099 = get("wall_torch");
    public static final class_2248 field_10056 = get("stone_bricks");
    public static final class_2248 field_10065 = get("mossy_stone_bricks");
    public static final class_2248 field_10416 = get("cracked_stone_bricks");
    public static final class_2248 field_10552 = get("chiseled_stone_bricks");
    public static final class_2248 field_10104 = get("bricks");
    public static final class_2248 field_10107 = get("white_concrete");
    public static final class_2248 field_10210 = get("orange_concrete");
    public static final class_2248 field_10585 = get("magenta_concrete");
    public static final class_2248 field_10242 = get("light_blue_concrete");
    public static final class_2248 field_10542 = get("yellow_concrete");
    public static final class_2248 field_10421 = get("lime_concrete");
    public static final class_2248 field_10434 = get("pink_concrete");
    public static final class_2248 field_10038 = get("gray_concrete");
    public static final class_2248 field_10172 = get("light_gray_concrete");
    public static final class_2248 field_10308 = get("cyan_concrete");
    public static final class_2248 field_10206 = get("purple_concrete");
    public static final class_2248 field_10011 = get("blue_concrete");
    public static final class_2248 field_10439 = get("brown_concrete");
    public static final class_2248 field_10367 = get("green_concrete");
    public static final class_2248 field_10058 = get("red_concrete");
    public static final class_2248 field_10458 = get("black_concrete");
    public static final class_2248 field_10566 = get("dirt");
    public static final class_2248 field_10219 = get("grass_block");
    public static final class_2248 field_10402 = get("mycelium");
    public static final class_2248 field_10520 = get("podzol");
    public static final class_2248 field_28685 = get("rooted_dirt");

    private class_2246() {
    }

    /**
     * Unlike Minecraft's Blocks, which creates and registers each block, this stub only looks the
     * id up in the block registry, so a field is null if nothing was registered under that id.
     */
    private static class_2248 get(String id) {
        return class_2378.field_11146.method_10223(new class_2960(id));
    }
}
