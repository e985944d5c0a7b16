package net.minecraft;

/** Stand-in for Minecraft's BeehiveBlock (intermediary class_4481). */
public class class_4481 extends class_2248 {
}
