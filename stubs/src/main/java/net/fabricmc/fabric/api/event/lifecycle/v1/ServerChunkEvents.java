package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2818;
import net.minecraft.class_3218;

/** Stand-in for Fabric API's ServerChunkEvents: a chunk of a server world loads. */
public final class ServerChunkEvents {

    public static final Event<Load> CHUNK_LOAD = new Event<>(ls -> (world, chunk) -> {
        for (Load l : ls) l.onChunkLoad(world, chunk);
    });

    private ServerChunkEvents() {
    }

    @FunctionalInterface
    public interface Load {
        void onChunkLoad(class_3218 world, class_2818 chunk);
    }
}
