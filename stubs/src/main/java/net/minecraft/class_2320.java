package net.minecraft;

/** Stand-in for Minecraft's TallPlantBlock (intermediary class_2320). */
public class class_2320 extends class_2248 {
}
