package net.minecraft;

/** Stand-in for Minecraft's EntityHitResult (intermediary class_3966): an event parameter only. */
public final class class_3966 {
}
