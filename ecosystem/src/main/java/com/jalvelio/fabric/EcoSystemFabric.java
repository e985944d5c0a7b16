/*
 * Mod entry point that loads the debug config, hands a FabricRegistrar to the shared EcoSystem
 * core, then registers the event, chunk, tick, lifecycle, spawn, drop and command handlers in a
 * fixed order. Only when the loader reports a client environment does it also start the client
 * callbacks. These are reached by reflection, so this class holds no compiled reference to client
 * code.
 */
package com.jalvelio.fabric;

import com.jalvelio.EcoSystem;
import com.jalvelio.fabric.command.FabricEcoCommand;
import com.jalvelio.fabric.event.FabricChunkEnvEvents;
import com.jalvelio.fabric.event.FabricDropHandler;
import com.jalvelio.fabric.event.FabricEcoTickHandler;
import com.jalvelio.fabric.event.FabricEventHandler;
import com.jalvelio.fabric.event.FabricLevelLifecycleHandler;
import com.jalvelio.fabric.event.FabricSpawnHandler;
import com.jalvelio.fabric.registry.FabricRegistrar;
import com.jalvelio.util.EcoDebugConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/**
 * EcoSystem Fabric mod initializer.
 *
 * Boot sequence:
 *   1) Core event handling
 *   2) Chunk environment tracking
 *   3) Eco spread tick loop
 *   4) Dimension lifecycle management
 *   5) Spawn + drop handlers
 *   6) Debug commands
 *   7) Client renderers (if client)
 */
public class EcoSystemFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Config loading comes first, ahead of the core init and every registration below.
        EcoDebugConfig.loadOrCreate(FabricLoader.getInstance().getConfigDir());

        EcoSystem.init(new FabricRegistrar());
        FabricEventHandler.register();
        FabricChunkEnvEvents.register();
        FabricEcoTickHandler.register();
        FabricLevelLifecycleHandler.register();
        FabricSpawnHandler.register();
        FabricDropHandler.register();
        FabricEcoCommand.register();

        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            try {
                // The client class is named only as a string and loaded only on this branch. Any
                // failure, including a missing class or method, is logged as a warning, and
                // initialization still completes.
                Class<?> clientSetup = Class.forName("com.jalvelio.fabric.client.EcoClientSetup");
                clientSetup.getMethod("init").invoke(null);
            } catch (Exception e) {
                EcoSystem.LOGGER.warning("[EcoSystem] Client setup failed: " + e.getMessage());
            }
        }

        EcoSystem.LOGGER.info("[EcoSystem/Fabric 1.18.2] Glue code registered.");
    }
}
