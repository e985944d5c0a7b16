package net.minecraft;

/** Stand-in for Minecraft's BlockEntity (intermediary class_2586); no stand-in block has one. */
public abstract class class_2586 {
}
