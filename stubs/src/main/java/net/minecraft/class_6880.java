package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft's RegistryEntry (intermediary class_6880): a value with its key, if any. */
public final class class_6880<T> {

    private final class_5321<T> key;
    private final T value;

    public class_6880(class_5321<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    /** getKey */
    public Optional<class_5321<T>> method_40230() {
        return Optional.ofNullable(key);
    }

    /** value */
    public T comp_349() {
        return value;
    }
}
