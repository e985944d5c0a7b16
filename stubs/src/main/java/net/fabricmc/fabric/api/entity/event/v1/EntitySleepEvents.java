package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1309;
import net.minecraft.class_2338;

/** Stand-in for Fabric API's EntitySleepEvents: a living entity starts sleeping. */
public final class EntitySleepEvents {

    /**
     * Only START_SLEEPING here; Fabric API also has STOP_SLEEPING, among others.
     */
    public static final Event<StartSleeping> START_SLEEPING = new Event<>(ls -> (entity, pos) -> {
        for (StartSleeping l : ls) l.onStartSleeping(entity, pos);
    });

    private EntitySleepEvents() {
    }

    @FunctionalInterface
    public interface StartSleeping {
        void onStartSleeping(class_1309 entity, class_2338 sleepingPos);
    }
}
