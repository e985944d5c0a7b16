package net.minecraft;

/** Stand-in for Minecraft's Text (intermediary class_2561): a chat message. */
public interface class_2561 {
    String getString();
}
