package net.minecraft;

/** Stand-in for Minecraft's WolfEntity (intermediary class_1493). */
public class class_1493 extends class_1429 {

    public class_1493(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
