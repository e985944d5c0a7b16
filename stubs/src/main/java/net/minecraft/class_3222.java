package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a named player, offline-mode UUID. */
public class class_3222 extends class_1657 {

    private final String name;

    public class_3222(class_3218 world, String name) {
        super(world);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** getServerWorld (up to 1.19) */
    public class_3218 method_14220() {
        return (class_3218) method_37908();
    }

    /** getServerWorld (1.20) */
    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /** Stand-in helper: the player's name. */
    public String getName() {
        return name;
    }
}
