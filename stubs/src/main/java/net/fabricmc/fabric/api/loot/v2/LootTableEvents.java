package net.fabricmc.fabric.api.loot.v2;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_52;
import net.minecraft.class_60;

/** Stand-in for Fabric API's LootTableEvents: a loot table is being built and may be changed. */
public final class LootTableEvents {

    public static final Event<Modify> MODIFY = new Event<>(ls -> (resources, lootManager, id, builder, source) -> {
        for (Modify l : ls) l.modifyLootTable(resources, lootManager, id, builder, source);
    });

    private LootTableEvents() {
    }

    @FunctionalInterface
    public interface Modify {
        void modifyLootTable(class_3300 resourceManager, class_60 lootManager, class_2960 id,
            class_52.class_53 tableBuilder, LootTableSource source);
    }
}
