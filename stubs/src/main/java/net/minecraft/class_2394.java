package net.minecraft;

/** Stand-in for Minecraft's ParticleEffect (intermediary class_2394): something that can be spawned. */
public interface class_2394 {
}
