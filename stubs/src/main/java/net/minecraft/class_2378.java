package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for Minecraft's Registry (intermediary class_2378): ids mapped to objects both ways, and
 * the game's static registries, filled with the stand-in content when this class loads.
 */
public class class_2378<T> implements Iterable<T> {

    public static final class_5321<class_2378<class_1959>> field_25114 =
        new class_5321<>(new class_2960("root"), new class_2960("worldgen/biome"));
    public static final class_2378<class_2248> field_11146 = new class_2378<>();
    public static final class_2378<class_2396<?>> field_11141 = new class_2378<>();
    public static final class_2378<class_1792> field_11142 = new class_2378<>();
    public static final class_2378<class_1299<?>> field_11145 = new class_2378<>();
    public static final class_2378<class_3414> field_11156 = new class_2378<>();

    static {
        StandInContent.registerAll();
    }

    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    class_2378() {
    }

    /** register; an id can be registered once. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration: " + id);
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    /** get: null when absent. */
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    /** getId: null when absent. */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    /** getOrEmpty */
    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
