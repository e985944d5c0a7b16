package net.minecraft;

/** Stand-in for Minecraft's Biome (intermediary class_1959): known only by its registry id. */
public final class class_1959 {

    class_1959() {
    }
}
