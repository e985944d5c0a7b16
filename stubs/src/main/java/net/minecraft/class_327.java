package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Minecraft's TextRenderer (intermediary class_327): 6 px per character; records the texts drawn. */
public class class_327 {

    private static final List<String> DRAWN = new CopyOnWriteArrayList<>();

    /** getWidth */
    public int method_1727(String text) {
        return 6 * text.length();
    }

    /** draw: returns the x after the text. */
    public int method_1729(class_4587 matrices, String text, float x, float y, int color) {
        DRAWN.add(text);
        return (int) x + method_1727(text);
    }

    /** Stand-in helper: the texts drawn in the current (last) HUD frame, in order. */
    public static List<String> getDrawnTexts() {
        return List.copyOf(DRAWN);
    }

    static void clearFrame() {
        DRAWN.clear();
    }
}
