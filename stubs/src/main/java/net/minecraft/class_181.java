package net.minecraft;

/** Stand-in for Minecraft's LootContextParameters (intermediary class_181). */
public final class class_181 {

    public static final class_169<class_243> field_24424 = new class_169<>(); // ORIGIN
    public static final class_169<class_2680> field_1224 = new class_169<>(); // BLOCK_STATE
    public static final class_169<class_1297> field_1226 = new class_169<>(); // THIS_ENTITY

    private class_181() {
    }
}
