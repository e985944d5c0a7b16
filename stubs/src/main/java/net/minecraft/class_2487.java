package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for Minecraft's NbtCompound (intermediary class_2487): named floats and nested compounds. */
public final class class_2487 implements class_2520 {

    private final Map<String, Object> entries = new HashMap<>();

    /** putFloat */
    public void method_10548(String key, float value) {
        entries.put(key, value);
    }

    /** put: returns the element replaced, if any. */
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element) instanceof class_2520 old ? old : null;
    }

    /** getKeys */
    public Set<String> method_10541() {
        return entries.keySet();
    }

    /** getCompound: an empty compound when the key holds none. */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** getFloat: 0 when the key holds no number. */
    public float method_10583(String key) {
        return entries.get(key) instanceof Float f ? f : 0f;
    }

    /** contains */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
