package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634); only passed to receivers. */
public class class_634 {
}
