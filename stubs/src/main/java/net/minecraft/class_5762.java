package net.minecraft;

/** Stand-in for Minecraft's GoatEntity (intermediary class_5762). */
public class class_5762 extends class_1429 {

    public class_5762(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
