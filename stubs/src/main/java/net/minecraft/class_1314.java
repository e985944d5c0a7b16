package net.minecraft;

/** Stand-in for Minecraft's PathAwareEntity (intermediary class_1314). */
public class class_1314 extends class_1308 {

    public class_1314(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
