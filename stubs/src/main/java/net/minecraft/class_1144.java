package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Minecraft's SoundManager (intermediary class_1144): records the sounds played. */
public class class_1144 {

    private final List<String> played = new CopyOnWriteArrayList<>();

    /** play */
    public void method_4873(class_1113 sound) {
        played.add(sound.getSoundId().toString());
    }

    /** Stand-in helper: ids of the sounds played so far, in order. */
    public List<String> getPlayed() {
        return List.copyOf(played);
    }
}
