/*
 * Registers an end-of-tick listener that, for each world, fetches its saved data and advances that
 * world's EcoTickScheduler on every tick.
 */
package com.jalvelio.fabric.event;

import com.jalvelio.fabric.data.FabricEcoDimensionData;
import com.jalvelio.fabric.level.FabricEcoLevel;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Fabric 版生态 tick 处理器。
 *
 * <p>每 tick 为每个维度驱动其 EcoTickScheduler。</p>
 */
public class FabricEcoTickHandler {

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FabricEcoTickHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        server.method_3738().forEach(world -> {
            FabricEcoDimensionData dimData = FabricEcoDimensionData.getForWorld(world);
            // A new FabricEcoLevel wrapper is built around the world on each tick rather than
            // cached.
            dimData.getScheduler().onServerTick(new FabricEcoLevel(world));
        });
    }
}
