package net.minecraft;

/** Stand-in for Minecraft's FlowerBlock (intermediary class_2356). */
public class class_2356 extends class_2248 {
}
