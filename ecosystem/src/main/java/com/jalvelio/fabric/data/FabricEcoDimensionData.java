/*
 * Keeps one world's ecosystem state (a biome environment registry, dimension environment data and
 * a tick scheduler) as saved data stored under KEY. getForWorld fetches or creates the instance
 * through the world's storage, passing fromNbt for loading and the no-argument constructor for
 * first creation. method_75 writes each biome's float map as a nested tag keyed by biome id, plus
 * one nested tag under DIM_KEY. fromNbt reverses this, treating every other top-level key as a
 * biome id. The scheduler is neither written nor read, so it starts fresh on each load.
 */
package com.jalvelio.fabric.data;

import com.jalvelio.biome.BiomeEnvironmentRegistry;
import com.jalvelio.biome.DimensionEnvironmentData;
import com.jalvelio.biome.IDimensionEnvironmentData;
import com.jalvelio.util.EcoTickScheduler;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

/**
 * Fabric 版 SavedData
 */
public class FabricEcoDimensionData extends class_18 {

    public static final String KEY = "ecosystem_biome_data";
    /**
     * fromNbt skips this top-level key when reading biome entries, so any biome stored under the
     * same string would not be read back as a biome.
     */
    private static final String DIM_KEY = "_dimension";

    private final BiomeEnvironmentRegistry registry;
    private final DimensionEnvironmentData dimensionData;
    private final EcoTickScheduler scheduler;

    public FabricEcoDimensionData() {
        this.registry = new BiomeEnvironmentRegistry();
        this.dimensionData = new DimensionEnvironmentData();
        this.scheduler = new EcoTickScheduler();
    }

    public BiomeEnvironmentRegistry getRegistry() { return registry; }
    // 返回接口类型
    public IDimensionEnvironmentData getDimensionData() { return dimensionData; }
    public EcoTickScheduler getScheduler() { return scheduler; }

    /**
     * 从 ServerWorld 获取或创建 SavedData。
     */
    public static FabricEcoDimensionData getForWorld(class_3218 world) {
        // The dimension id is set on every call, not only on creation, because neither fromNbt nor
        // the constructor receives the world.
        FabricEcoDimensionData data = world.method_17983()
                .method_17924(
                        FabricEcoDimensionData::fromNbt,
                        FabricEcoDimensionData::new,
                        KEY
                );
        // 注入维度 ID
        data.dimensionData.setDimensionId(
                world.method_27983().method_29177().toString()
        );
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        // Each biome becomes one nested tag of float entries; for example, biome
        // "minecraft:plains" with entry x=0.5 is stored as tag["minecraft:plains"]["x"] = 0.5.
        registry.serializeAll().forEach((biomeId, fm) -> {
            class_2487 bt = new class_2487();
            fm.forEach(bt::method_10548);
            tag.method_10566(biomeId, bt);
        });

        class_2487 dt = new class_2487();
        dimensionData.serialize().forEach(dt::method_10548);
        tag.method_10566(DIM_KEY, dt);

        return tag;
    }

    public static FabricEcoDimensionData fromNbt(class_2487 tag) {
        FabricEcoDimensionData d = new FabricEcoDimensionData();

        Map<String, Map<String, Float>> all = new HashMap<>();
        for (String key : tag.method_10541()) {
            // Without this skip, the dimension values would be loaded into the registry as a biome
            // named "_dimension".
            if (key.equals(DIM_KEY)) continue;
            class_2487 bt = tag.method_10562(key);
            Map<String, Float> fm = new HashMap<>();
            for (String k : bt.method_10541()) fm.put(k, bt.method_10583(k));
            all.put(key, fm);
        }
        // This runs even when no biome keys were found, so the registry is handed an empty map
        // rather than left untouched.
        d.registry.deserializeAll(all);

        // If the key is absent, the dimension data keeps the state it got from its constructor.
        if (tag.method_10545(DIM_KEY)) {
            class_2487 dt = tag.method_10562(DIM_KEY);
            Map<String, Float> dm = new HashMap<>();
            for (String k : dt.method_10541()) dm.put(k, dt.method_10583(k));
            d.dimensionData.deserialize(dm);
        }

        return d;
    }
}
