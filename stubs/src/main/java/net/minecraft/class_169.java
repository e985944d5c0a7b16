package net.minecraft;

/** Stand-in for Minecraft's LootContextParameter (intermediary class_169): a typed key of a loot context. */
public final class class_169<T> {

    class_169() {
    }
}
