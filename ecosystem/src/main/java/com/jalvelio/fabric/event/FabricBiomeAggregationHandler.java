/*
 * Registers an end-of-tick listener that rebuilds biome baselines from chunk data. On ticks where
 * a world's method_8510 value is a multiple of 6000, it walks the chunk environment data that
 * FabricChunkEnvManager holds for that world. It groups each chunk under the biome most often
 * found among nine samples in that chunk. It then hands the groups, the world's registry and
 * dimension data, and the saved data's method_80 as a callback to BiomeAggregator.
 */
package com.jalvelio.fabric.event;

import com.jalvelio.biome.BiomeAggregator;
import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.fabric.chunk.FabricChunkEnvManager;
import com.jalvelio.fabric.data.FabricEcoDimensionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Fabric 版生物群系信息聚合处理器。
 *
 * <p>每 6000 tick（5 分钟）检查一次，
 * 将区块环境数据聚合为生物群系基线。</p>
 */
public class FabricBiomeAggregationHandler {

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FabricBiomeAggregationHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        for (class_3218 world : server.method_3738()) {
            // The test runs per world, so worlds whose values differ are aggregated on different
            // ticks; for example, 12000 passes and 12001 is skipped.
            if (world.method_8510() % 6000 != 0) continue;

            FabricEcoDimensionData dimData = FabricEcoDimensionData.getForWorld(world);
            Map<String, List<IChunkEnvironmentData>> biomeChunks = new HashMap<>();

            FabricChunkEnvManager.forEachChunk(world, (chunkPos, envData) -> {
                String biomeId = getMajorityBiome(world, chunkPos);
                // A chunk where no sample produced a biome key is left out of every group.
                if (biomeId == null) return;
                biomeChunks.computeIfAbsent(biomeId, k -> new ArrayList<>()).add(envData);
            });

            BiomeAggregator.aggregate(biomeChunks, dimData.getRegistry(),
                    dimData.getDimensionData(), dimData::method_80);
        }
    }

    /**
     * 在区块内 y=64 处采样 3×3 共九处位置，统计出现最多的生物群系 ID。
     *
     * @param world   服务端世界
     * @param chunkPos 区块坐标
     * @return 众数生物群系的注册 ID 字符串（如 "minecraft:plains"），无法获取时返回 null
     */
    private static String getMajorityBiome(class_3218 world, class_1923 chunkPos) {
        Map<String, Integer> counts = new HashMap<>();
        int cx = chunkPos.method_8326();
        int cz = chunkPos.method_8328();
        // The offsets are added to the chunk's starting block coordinates, giving a 3×3 grid of
        // samples spaced four blocks apart.
        int[] offsets = {4, 8, 12};

        for (int ox : offsets) {
            for (int oz : offsets) {
                class_2338 bp = new class_2338(cx + ox, 64, cz + oz);
                // A sampled biome without a registry key adds nothing, so fewer than nine votes
                // may be counted.
                world.method_23753(bp)
                        .method_40230()
                        .ifPresent(key -> {
                            String biomeRegistryId = key.method_29177().toString();
                            counts.merge(biomeRegistryId, 1, Integer::sum);
                        });
            }
        }

        // With 5 plains and 4 forest votes, plains wins; on a tie the first entry in HashMap
        // iteration order wins, and with no votes the result is null.
        return counts.entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .map(Map.Entry::getKey)
                .orElse(null);
    }
}
