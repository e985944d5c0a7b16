package net.minecraft;

import java.util.function.BiFunction;

/** Stand-in for Minecraft's LootFunction (intermediary class_117): changes a dropped stack. */
public interface class_117 extends BiFunction<class_1799, class_47, class_1799> {

    /** getType */
    class_5339 method_29321();
}
