package net.minecraft;

/** Stand-in for Minecraft's ParticleType (intermediary class_2396). */
public class class_2396<T extends class_2394> {
}
