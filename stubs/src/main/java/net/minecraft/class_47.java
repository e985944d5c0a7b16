package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's LootContext (intermediary class_47): the world and what the drop comes from. */
public final class class_47 {

    private final class_3218 world;
    private final Map<class_169<?>, Object> params = new HashMap<>();

    /** Any of origin, state and entity may be null. */
    public class_47(class_3218 world, class_243 origin, class_2680 state, class_1297 entity) {
        this.world = world;
        if (origin != null) params.put(class_181.field_24424, origin);
        if (state != null) params.put(class_181.field_1224, state);
        if (entity != null) params.put(class_181.field_1226, entity);
    }

    /** getWorld */
    public class_3218 method_299() {
        return world;
    }

    /** get: null when absent. */
    @SuppressWarnings("unchecked")
    public <T> T method_296(class_169<T> parameter) {
        return (T) params.get(parameter);
    }
}
