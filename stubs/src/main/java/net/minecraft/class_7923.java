package net.minecraft;

/** Stand-in for Minecraft's Registries (intermediary class_7923): the same objects as class_2378's. */
public final class class_7923 {

    public static final class_2378<class_2248> field_41175 = class_2378.field_11146;
    public static final class_2378<class_1299<?>> field_41177 = class_2378.field_11145;
    public static final class_2378<class_1792> field_41178 = class_2378.field_11142;

    private class_7923() {
    }
}
