package net.minecraft;

/** Stand-in for Minecraft's SaplingBlock (intermediary class_2473). */
public class class_2473 extends class_2248 {
}
