package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the client's own player. */
public class class_746 extends class_1657 {

    /** The client's player shares the UUID of its player on the server. */
    public class_746(UUID uuid) {
        super(null);
        this.uuid = uuid;
    }
}
