/*
 * Registers far less content than Minecraft, and each entity type here drops at most one item, so
 * loot differs from the game's.
 */
package net.minecraft;

import java.util.function.Supplier;

/**
 * Stand-in content: the blocks, items, entity types, particle types and sounds the stand-in game
 * holds, registered once when class_2378 loads.
 */
final class StandInContent {

    private static final String[] COLOURS = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink",
        "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};

    private StandInContent() {
    }

    static void registerAll() {
        item("air", new class_1792(new class_1792.class_1793()));
        register(class_2378.field_11146, "air", new class_2248());
        // Water is a plain block here, while in Minecraft it is a fluid block.
        register(class_2378.field_11146, "water", new class_2248());
        for (String id : ("stone cobblestone grass_block dirt coarse_dirt podzol mycelium rooted_dirt sand gravel"
                + " farmland coal_ore iron_ore gold_ore oak_log birch_log spruce_log chest trapped_chest furnace"
                + " blast_furnace smoker crafting_table torch wall_torch stone_bricks mossy_stone_bricks"
                + " cracked_stone_bricks chiseled_stone_bricks bricks").split(" ")) {
            block(id, class_2248::new);
        }
        for (String colour : COLOURS) {
            block(colour + "_bed", class_2248::new);
            block(colour + "_concrete", class_2248::new);
        }
        // The wheat crop's item is the plain minecraft:wheat item below, so it has no block item.
        register(class_2378.field_11146, "wheat", new class_2302());
        // These crops get block items named carrots, potatoes and beetroots, which are items
        // Minecraft does not have.
        for (String id : new String[] {"carrots", "potatoes", "beetroots"}) block(id, class_2302::new);
        block("oak_sapling", class_2473::new);
        block("dandelion", class_2356::new);
        block("poppy", class_2356::new);
        block("sunflower", class_2320::new);
        block("beehive", class_4481::new);

        for (String id : ("bone_meal flint_and_steel water_bucket bucket wheat_seeds beetroot_seeds melon_seeds"
                + " pumpkin_seeds potato carrot spyglass stick wheat beetroot coal raw_iron raw_gold beef porkchop"
                + " mutton chicken rotten_flesh bone string gunpowder leather emerald").split(" ")) {
            item(id, new class_1792(new class_1792.class_1793()));
        }
        item("iron_axe", new class_1743(new class_1792.class_1793()));

        entity("player", null, null);
        entity("cow", class_1429::new, "beef");
        entity("pig", class_1429::new, "porkchop");
        entity("sheep", class_1429::new, "mutton");
        entity("chicken", class_1429::new, "chicken");
        // Villagers drop emeralds here, while in Minecraft they drop nothing.
        entity("villager", class_1646::new, "emerald");
        entity("wolf", class_1493::new, null);
        entity("polar_bear", class_1456::new, null);
        entity("dolphin", class_1433::new, null);
        entity("goat", class_5762::new, null);
        entity("enderman", class_1560::new, null);
        entity("zombie", class_1588::new, "rotten_flesh");
        entity("skeleton", class_1588::new, "bone");
        entity("spider", class_1588::new, "string");
        entity("creeper", class_1548::new, "gunpowder");
        entity("ender_dragon", class_1308::new, null);
        entity("wither", class_1308::new, null);

        register(class_2378.field_11141, "smoke", new class_2400());
        register(class_2378.field_11141, "happy_villager", new class_2400());
        for (String id : new String[] {"entity.parrot.ambient", "ambient.nether_wastes.loop", "ambient.cave"}) {
            register(class_2378.field_11156, id, new class_3414(new class_2960(id)));
        }
    }

    private static <V, T extends V> void register(class_2378<V> registry, String id, T value) {
        class_2378.method_10230(registry, new class_2960(id), value);
    }

    /** A block and its block item of the same id. */
    private static void block(String id, Supplier<class_2248> block) {
        class_2248 b = block.get();
        register(class_2378.field_11146, id, b);
        item(id, new class_1747(b, new class_1792.class_1793()));
    }

    private static void item(String id, class_1792 item) {
        register(class_2378.field_11142, id, item);
    }

    private static <T extends class_1297> void entity(String id, class_1299.Factory<T> factory, String drop) {
        register(class_2378.field_11145, id, new class_1299<>(factory, drop == null ? null : new class_2960(drop)));
    }
}
