package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Minecraft's DrawableHelper (intermediary class_332): records the rectangles filled in a frame. */
public class class_332 {

    private static final List<int[]> FILLS = new CopyOnWriteArrayList<>();

    /** fill(matrices, x1, y1, x2, y2, argb) */
    public static void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
        FILLS.add(new int[] {x1, y1, x2, y2, color});
    }

    /** Stand-in helper: fills of the current (last) HUD frame as {x1, y1, x2, y2, argb}, in order. */
    public static List<int[]> getFills() {
        return List.copyOf(FILLS);
    }

    static void clearFrame() {
        FILLS.clear();
    }
}
