package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Stand-in for Minecraft's World (intermediary class_1937): its key, its clocks, and its blocks by
 * position (air where unset), kept per column so the surface height is quick to find.
 */
public abstract class class_1937 {

    private final class_5321<class_1937> key;
    private final int bottomY;
    private final int topY;
    private final Map<Long, TreeMap<Integer, class_2680>> columns = new HashMap<>();
    private final Random random = new Random();
    long time;
    long timeOfDay;

    protected class_1937(class_5321<class_1937> key, int bottomY, int height) {
        this.key = key;
        this.bottomY = bottomY;
        this.topY = bottomY + height;
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return key;
    }

    /** getTime: ticks since the world started. */
    public long method_8510() {
        return time;
    }

    /** getTimeOfDay */
    public long method_8532() {
        return timeOfDay;
    }

    /** isDay: only the overworld has days; night is 13000 to 22999 of each day. */
    public boolean method_8530() {
        long t = timeOfDay % 24000L;
        return key.method_29177().toString().equals("minecraft:overworld") && (t < 13000 || t >= 23000);
    }

    /** getRandom */
    public Random method_8409() {
        return random;
    }

    /** getBlockState: air where nothing is set. */
    public class_2680 method_8320(class_2338 pos) {
        TreeMap<Integer, class_2680> column = columns.get(column(pos.method_10263(), pos.method_10260()));
        class_2680 state = column == null ? null : column.get(pos.method_10264());
        return state != null ? state : air();
    }

    /** setBlockState: false outside the height range or when the state is already there. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        int y = pos.method_10264();
        if (y < bottomY || y >= topY || method_8320(pos).equals(state)) return false;
        long c = column(pos.method_10263(), pos.method_10260());
        if (state.method_26204() == air().method_26204()) {
            TreeMap<Integer, class_2680> column = columns.get(c);
            column.remove(y);
            if (column.isEmpty()) columns.remove(c);
        } else {
            columns.computeIfAbsent(c, k -> new TreeMap<>()).put(y, state);
        }
        return true;
    }

    /** getTopY(heightmap, x, z): one above the highest non-air block, or the world's bottom. */
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        TreeMap<Integer, class_2680> column = columns.get(column(x, z));
        return column == null ? bottomY : column.lastKey() + 1;
    }

    /** Stand-in helper: sets the time of day. */
    public void setTimeOfDay(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    private static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    static class_2680 air() {
        return class_2378.field_11146.method_10223(new class_2960("air")).method_9564();
    }
}
