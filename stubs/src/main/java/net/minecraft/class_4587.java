package net.minecraft;

/** Stand-in for Minecraft's MatrixStack (intermediary class_4587); only passed along to drawing calls. */
public class class_4587 {
}
