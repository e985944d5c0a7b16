package net.minecraft;

/** Stand-in for Minecraft's ClientWorld (intermediary class_638); the mod only checks it for null. */
public class class_638 {
}
