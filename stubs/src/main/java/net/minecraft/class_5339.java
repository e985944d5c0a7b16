package net.minecraft;

/** Stand-in for Minecraft's LootFunctionType (intermediary class_5339). */
public final class class_5339 {

    private class_5339() {
    }
}
