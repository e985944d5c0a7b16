package net.minecraft;

/** Stand-in for Minecraft's PositionedSoundInstance (intermediary class_1109): a sound with pitch and volume. */
public class class_1109 implements class_1113 {

    private final class_3414 sound;
    private final float pitch;
    private final float volume;

    private class_1109(class_3414 sound, float pitch, float volume) {
        this.sound = sound;
        this.pitch = pitch;
        this.volume = volume;
    }

    /** ambient(sound, pitch, volume): a non-positional sound. */
    public static class_1109 method_24877(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, pitch, volume);
    }

    @Override
    public class_2960 getSoundId() {
        return sound.getId();
    }

    @Override
    public String toString() {
        return sound.getId() + " pitch=" + pitch + " volume=" + volume;
    }
}
