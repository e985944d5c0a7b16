package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the client's own player. */
public class class_746 extends class_1657 {

    public class_746() {
        super(null);
    }
}
