package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerWorldEvents: a server world loads or unloads. */
public final class ServerWorldEvents {

    public static final Event<Load> LOAD = new Event<>(ls -> (server, world) -> {
        for (Load l : ls) l.onWorldLoad(server, world);
    });
    public static final Event<Unload> UNLOAD = new Event<>(ls -> (server, world) -> {
        for (Unload l : ls) l.onWorldUnload(server, world);
    });

    private ServerWorldEvents() {
    }

    @FunctionalInterface
    public interface Load {
        void onWorldLoad(MinecraftServer server, class_3218 world);
    }

    @FunctionalInterface
    public interface Unload {
        void onWorldUnload(MinecraftServer server, class_3218 world);
    }
}
