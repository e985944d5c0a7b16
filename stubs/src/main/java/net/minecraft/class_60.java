package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;

/**
 * Stand-in for Minecraft's LootManager (intermediary class_60): one per server; builds each table the
 * first time it is needed, letting LootTableEvents.MODIFY change it once.
 */
public final class class_60 {

    private final class_3300 resources = new class_3300() { };
    private final Map<class_2960, class_52> tables = new HashMap<>();

    /** Stand-in helper: the drops of table {@code id}, whose pool holds {@code base}, for a context. */
    public List<class_1799> drop(class_2960 id, class_1799 base, class_47 context) {
        class_52 table = tables.get(id);
        if (table == null) {
            class_52.class_53 builder = new class_52.class_53(base);
            LootTableEvents.MODIFY.invoker().modifyLootTable(resources, this, id, builder, LootTableSource.VANILLA);
            table = builder.build();
            tables.put(id, table);
        }
        return table.generate(context);
    }
}
