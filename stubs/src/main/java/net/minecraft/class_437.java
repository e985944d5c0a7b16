package net.minecraft;

/** Stand-in for Minecraft's Screen (intermediary class_437); the mod only checks it for null. */
public class class_437 {
}
