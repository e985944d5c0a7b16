/*
 * On each chunk load, ensures a DimensionEcoData exists for the chunk's dimension id in a static
 * map and logs the load at fine level.
 */
package com.jalvelio.fabric.event;

import com.jalvelio.EcoSystem;
import com.jalvelio.data.DimensionEcoData;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;

/**
 * Fabric 版事件处理器。
 *
 * 核心职责：
 *   - 区块加载时按维度初始化 DimensionEcoData
 */
public final class FabricEventHandler {

    private static final Map<String, DimensionEcoData> dimensionData = new HashMap<>();

    private FabricEventHandler() {}

    public static void register() {
        // 方块破坏/交互/实体击杀事件由 FabricChunkEnvEvents 统一处理

        // 区块加载
        ServerChunkEvents.CHUNK_LOAD.register((world, chunk) -> {
            // 初始化维度数据
            String dimId = world.method_27983().method_29177().toString();
            // The entry is created only on the first load in a dimension, with the id string as
            // its constructor argument; later loads reuse it.
            dimensionData.computeIfAbsent(dimId, DimensionEcoData::new);

            EcoSystem.LOGGER.fine("[EcoSystem] Fabric chunk loaded: " + dimId);
        });
    }
}
