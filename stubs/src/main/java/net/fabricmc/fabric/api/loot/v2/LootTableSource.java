package net.fabricmc.fabric.api.loot.v2;

/** Stand-in for Fabric API's LootTableSource: where a loot table comes from. */
public enum LootTableSource {
    VANILLA,
    MOD,
    DATA_PACK,
    REPLACED
}
