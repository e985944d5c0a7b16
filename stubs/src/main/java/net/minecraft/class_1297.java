package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Minecraft's Entity (intermediary class_1297): type, world, position, angles, UUID and
 * scoreboard tags.
 */
public class class_1297 {

    private final class_1299<?> type;
    class_1937 world;
    UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private boolean removed;
    private final Set<String> tags = new HashSet<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /** getType */
    public class_1299<?> method_5864() {
        return type;
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** addScoreboardTag: false if the entity already has the tag. */
    public boolean method_5780(String tag) {
        // Minecraft also returns false once an entity holds 1024 tags, but this stub has no such
        // limit.
        return tags.add(tag);
    }

    /** refreshPositionAndAngles */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    /** getBlockX */
    public int method_31477() {
        return (int) Math.floor(x);
    }

    /** getBlockZ */
    public int method_31479() {
        return (int) Math.floor(z);
    }

    /** getBlockPos */
    public class_2338 method_24515() {
        return new class_2338(method_31477(), (int) Math.floor(y), method_31479());
    }

    /** discard: the entity leaves its world. */
    public void method_31472() {
        removed = true;
        if (world instanceof class_3218 w) w.removeEntity(this);
    }

    /** Stand-in helper: whether the entity was discarded. */
    public boolean isRemoved() {
        return removed;
    }

    @Override
    public String toString() {
        return class_2378.field_11145.method_10221(type) + "[" + x + ", " + y + ", " + z + "]";
    }
}
