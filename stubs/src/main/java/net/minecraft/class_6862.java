package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft's TagKey (intermediary class_6862): a named set of registry objects. */
public final class class_6862<T> {

    private final class_2960 id;
    private final Set<T> values;

    public class_6862(class_2960 id, Set<T> values) {
        this.id = id;
        this.values = values;
    }

    /** Stand-in helper: whether the tag holds the value. */
    public boolean contains(T value) {
        return values.contains(value);
    }

    @Override
    public String toString() {
        return "TagKey[" + id + "]";
    }
}
