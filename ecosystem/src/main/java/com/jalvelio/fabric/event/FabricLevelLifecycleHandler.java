package com.jalvelio.fabric.event;

import com.jalvelio.fabric.data.FabricEcoDimensionData;

import java.util.logging.Logger;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;

/**
 *  تتبع حالة العوالم  {@link net.minecraft.class_3218} في Fabric.
 *
 *  نستخدم:
 *
 *    - ServerWorldEvents.LOAD   ▸  عند تحميل World (تسجيل حالة البيانات)
 *    - ServerWorldEvents.UNLOAD ▸  عند تفريغ World (تعليم البيانات للحفظ)
 *
 */
public final class FabricLevelLifecycleHandler {

    private static final Logger LOG = Logger.getLogger("EcoSystem");

    private FabricLevelLifecycleHandler() {}

    /**
     * Call this once: each call adds another LOAD and UNLOAD listener, so every event would then
     * be handled and logged again.
     */
    public static void register() {

        //  عند تحميل World
        ServerWorldEvents.LOAD.register((server, world) -> {
            String dimId = world.method_27983().method_29177().toString();
            FabricEcoDimensionData data = FabricEcoDimensionData.getForWorld(world);

            LOG.info("[EcoSystem] World loaded: " + dimId
                + " | biomes=" + data.getRegistry().getBiomeCount()
                + " chunks=" + data.getRegistry().getTotalChunkCount());
        });

        //  عند تفريغ World
        ServerWorldEvents.UNLOAD.register((server, world) -> {
            String dimId = world.method_27983().method_29177().toString();
            // This runs on every unload of this world, before the log line, so the message only
            // appears once the call on the world's data has returned.
            FabricEcoDimensionData.getForWorld(world).method_80();

            LOG.info("[EcoSystem] World unloaded + data marked dirty: " + dimId);
        });
    }
}
