package net.minecraft;

/** Stand-in for Minecraft's SoundInstance (intermediary class_1113): one playing of a sound. */
public interface class_1113 {

    /** Stand-in helper: the id of the sound played. */
    class_2960 getSoundId();
}
