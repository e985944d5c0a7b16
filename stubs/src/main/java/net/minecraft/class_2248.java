package net.minecraft;

/** Stand-in for Minecraft's Block (intermediary class_2248): a block type with its default state. */
public class class_2248 {

    private final class_2680 defaultState = new class_2680(this, 0);

    /** getDefaultState */
    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + class_2378.field_11146.method_10221(this) + "}";
    }
}
