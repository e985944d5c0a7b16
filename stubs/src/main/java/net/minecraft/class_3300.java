package net.minecraft;

/** Stand-in for Minecraft's ResourceManager (intermediary class_3300); the stand-in has no resources. */
public interface class_3300 {
}
