package net.minecraft;

/**
 * Stand-in for Minecraft's EntityType (intermediary class_1299): builds entities of its class and
 * names the item its loot table drops.
 */
public final class class_1299<T extends class_1297> {

    /** Builds an entity of a type in a world. */
    interface Factory<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    private final Factory<T> factory;
    /** The one item the type's loot table drops, or null. */
    final class_2960 dropItem;

    class_1299(Factory<T> factory, class_2960 dropItem) {
        this.factory = factory;
        this.dropItem = dropItem;
    }

    /** create: a new entity in the world (not yet spawned), or null for a type that cannot be made so. */
    public T method_5883(class_1937 world) {
        return factory == null ? null : factory.create(this, world);
    }
}
