package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Stand-in for Minecraft's PersistentStateManager (intermediary class_26): one world's saved states.
 * They are kept in a storage map shared by the server's worlds, under "dimension id/key"
 * (e.g. "minecraft:overworld/ecosystem_biome_data").
 */
public final class class_26 {

    private final Map<String, class_2487> storage;
    private final String prefix;
    private final Map<String, class_18> loaded = new HashMap<>();

    public class_26(Map<String, class_2487> storage, String prefix) {
        this.storage = storage;
        this.prefix = prefix;
    }

    /** getOrCreate: the loaded state, else the stored NBT read through fromNbt, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> fromNbt, Supplier<T> supplier, String key) {
        class_18 state = loaded.get(key);
        if (state == null) {
            class_2487 nbt = storage.get(prefix + key);
            state = nbt != null ? fromNbt.apply(nbt) : supplier.get();
            loaded.put(key, state);
        }
        return (T) state;
    }

    /** Stand-in helper: writes each dirty state's NBT into the storage and clears its dirty flag. */
    public void save() {
        loaded.forEach((key, state) -> {
            if (!state.dirty) return;
            storage.put(prefix + key, state.method_75(new class_2487()));
            state.dirty = false;
        });
    }
}
