package net.minecraft;

/** Stand-in for Minecraft's PlayerEntity (intermediary class_1657), of type minecraft:player. */
public class class_1657 extends class_1309 {

    public class_1657(class_1937 world) {
        super(class_2378.field_11145.method_10223(new class_2960("player")), world);
    }
}
