package net.minecraft;

/** Stand-in for Minecraft's WorldChunk (intermediary class_2818): a loaded chunk, an event parameter only. */
public final class class_2818 {
}
