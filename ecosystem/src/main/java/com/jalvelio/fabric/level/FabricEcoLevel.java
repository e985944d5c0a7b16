/*
 * Adapts one server world to the IEcoLevel interface used by the ecosystem code. Chunk environment
 * data comes from FabricChunkEnvManager, and biome registry and dimension data come from the
 * world's FabricEcoDimensionData. Block, weather, particle and packet calls go straight to the
 * wrapped world or to EcoNetworkHandler. Pending block changes sit in a queue kept per world in a
 * static map, so every wrapper built for the same world drains the same queue. Biome aggregation
 * samples a majority biome for each tracked chunk and passes the batch to BiomeAggregator, with a
 * callback that marks the dimension data dirty.
 */
package com.jalvelio.fabric.level;

import com.jalvelio.biome.BiomeAggregator;
import com.jalvelio.biome.IBiomeEnvironmentData;
import com.jalvelio.biome.IDimensionEnvironmentData;
import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.fabric.network.EcoNetworkHandler;
import com.jalvelio.network.EcoAtmospherePacket;
import com.jalvelio.network.EcoBiomeStatusPacket;
import com.jalvelio.network.PlayerData;
import com.jalvelio.util.IEcoLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 *  محوّل Fabric لـ IEcoLevel.
 *
 *  يُغلّف ServerLevel (net.minecraft.class_3218) في Fabric.
 *
 *   - level.getBiome(pos)  ▸  world.method_23753(pos)
 *      ثم method_40230() للحصول على Registry Key
 */
public class FabricEcoLevel implements IEcoLevel {

    private final net.minecraft.class_3218 world;

    public FabricEcoLevel(net.minecraft.class_3218 world) {
        this.world = world;
    }

    /**
     * Returns empty when the column at y 64 fails the world check. Only otherwise does it ask
     * FabricChunkEnvManager for the chunk's data.
     */
    @Override
    public Optional<IChunkEnvironmentData> getChunkData(int blockX, int blockZ) {
        // التحقق من وجود الكتلة أولاً لتجنب إجبار توليد الشنكات
        if (!world.method_22340(new net.minecraft.class_2338(blockX, 64, blockZ))) {
            return Optional.empty();
        }
        return Optional.of(com.jalvelio.fabric.chunk.FabricChunkEnvManager
            .get(world, blockX, blockZ));
    }

    @Override
    public Optional<IBiomeEnvironmentData> getBiomeData(String biomeId) {
        return Optional.of(com.jalvelio.fabric.data.FabricEcoDimensionData
            .getForWorld(world).getRegistry().getBiomeData(biomeId));
    }

    @Override
    public Optional<IDimensionEnvironmentData> getDimensionData() {
        return Optional.of(com.jalvelio.fabric.data.FabricEcoDimensionData
            .getForWorld(world).getDimensionData());
    }

    @Override
    public String getDimensionKey() {
        return world.method_27983().method_29177().toString();
    }

    @Override
    public List<int[]> getPlayerBlockPositions() {
        // Yarn: world.getPlayers() ▸ world.method_18456()
        List<int[]> result = new ArrayList<>();
        for (net.minecraft.class_3222 p : world.method_18456()) {
            result.add(new int[]{p.method_31477(), p.method_31479()});
        }
        return result;
    }

    @Override
    public void triggerBiomeAggregation() {
        com.jalvelio.fabric.data.FabricEcoDimensionData dimData =
            com.jalvelio.fabric.data.FabricEcoDimensionData
                .getForWorld(world);

        // Chunks whose nine biome samples all lack a registry key get no biome, so they are left
        // out of the batch rather than aggregated under a guessed biome.
        List<BiomeAggregator.RawChunkEntry> rawChunks = new ArrayList<>();
        
        com.jalvelio.fabric.chunk.FabricChunkEnvManager.forEachChunk(world, (pos, envData) -> {
            String biomeId = getMajorityBiome(pos);
            if (biomeId == null) return;
            
            int bx = pos.method_8326();
            int bz = pos.method_8328();
            // Packs the first value into the high 32 bits and the second into the low 32 bits. The
            // mask stops a negative z from filling the high half with sign bits. Example: 16 and
            // -16 give 0x00000010_FFFFFFF0.
            long chunkKey = ((long) bx << 32) | (bz & 0xFFFFFFFFL);
            
            rawChunks.add(new BiomeAggregator.RawChunkEntry(envData, biomeId, chunkKey));
        });

        // The method_80 reference is handed over as a callback rather than called here, so the
        // data is marked dirty only from inside the aggregation.
        BiomeAggregator.aggregate(
            rawChunks,
            dimData.getRegistry(),
            dimData.getDimensionData(),
            dimData::method_80
        );
    }

    @Override
    public void markDirty() {
        com.jalvelio.fabric.data.FabricEcoDimensionData
            .getForWorld(world).method_80();
    }

    @Override
    public int getActiveBiomeCount() {
        return com.jalvelio.fabric.data.FabricEcoDimensionData
            .getForWorld(world).getRegistry().getBiomeCount();
    }

    @Override
    public int getTrackedChunkCount() {
        return com.jalvelio.fabric.data.FabricEcoDimensionData
            .getForWorld(world).getRegistry().getTotalChunkCount();
    }

    @Override
    public boolean setBlock(int x, int y, int z, String blockId) {
        // Yarn: Registry.BLOCK ▸ class_2378.field_11146
        net.minecraft.class_2248 block =
                net.minecraft.class_2378.field_11146
                .method_10223(new net.minecraft.class_2960(blockId));
        // An id that the block registry cannot resolve to a block reports false and changes
        // nothing.
        if (block == null) return false;

        net.minecraft.class_2338 pos =
                new net.minecraft.class_2338(x, y, z);
        net.minecraft.class_2680 newState = block.method_9564();
        // Writing a state identical to the current one is skipped and reported as false. Callers
        // can therefore read true as a real change.
        if (world.method_8320(pos).equals(newState)) return false;

        // setBlock flags:
        // setBlockState(pos, state, flags) ▸ method_8652(pos, state, flags)
        // 3 = UPDATE_ALL = UPDATE_NEIGHBORS(1) + UPDATE_CLIENTS(2)
        return world.method_8652(pos, newState, 3);
    }

    @Override
    public String getBlock(int x, int y, int z) {
        net.minecraft.class_2680 state = world.method_8320(
                new net.minecraft.class_2338(x, y, z));
        return net.minecraft.class_2378.field_11146
                .method_10221(state.method_26204()).toString();
    }

    @Override
    public int getSurfaceY(int chunkX, int chunkZ, int localX, int localZ) {
        // ارتفاع السطح من خريطة الارتفاع (class_2902.class_2903.field_13202)، ثم الكتلة التي تحته
        int bx = chunkX * 16 + localX;
        // Turns chunk and local coordinates into block coordinates. Example: chunkX -2 with localX
        // 5 gives -32 + 5 = -27.
        int bz = chunkZ * 16 + localZ;
        // Subtracting 1 moves from the height the heightmap reports to the block directly below
        // it.
        return world.method_8624(
                net.minecraft.class_2902.class_2903.field_13202, bx, bz) - 1;
    }

    /**
     * Weak keys let a world's queue drop out of the map once nothing else holds that world. Keying
     * by world rather than by wrapper keeps queued changes when a new FabricEcoLevel is created.
     */
    private static final java.util.WeakHashMap<net.minecraft.class_3218, com.jalvelio.util.BlockModificationQueue> QUEUES =
            new java.util.WeakHashMap<>();

    @Override
    public void processPendingBlockMods() {
        // Each queued entry is applied through setBlock, so unknown ids and no-op states are
        // skipped the same way as direct calls.
        getBlockModQueue().processBatch((x, y, z, id) -> setBlock(x, y, z, id));
    }

    @Override
    public com.jalvelio.util.BlockModificationQueue getBlockModQueue() {
        return QUEUES.computeIfAbsent(world, w -> new com.jalvelio.util.BlockModificationQueue());
    }

    @Override
    public List<int[]> getLoadedChunkCoords() {
        List<int[]> result = new ArrayList<>();
        // Lists only the chunks FabricChunkEnvManager tracks for this world, in the order its
        // forEachChunk visits them.
        com.jalvelio.fabric.chunk.FabricChunkEnvManager.forEachChunk(world, (pos, data) -> {
            result.add(new int[]{pos.field_9181, pos.field_9180});
        });
        return result;
    }

    @Override
    public String getBiomeForChunk(int chunkX, int chunkZ) {
        return getMajorityBiome(new net.minecraft.class_1923(chunkX, chunkZ));
    }

    private String getMajorityBiome(net.minecraft.class_1923 pos) {
        Map<String, Integer> counts = new java.util.HashMap<>();
        int cx = pos.method_8326();
        int cz = pos.method_8328();
        
        // Samples a 3 by 3 grid at offsets 4, 8 and 12 from the chunk's coordinates, all at y 64.
        // Each biome that has a key counts one vote.
        for (int ox : new int[]{4, 8, 12}) {
            for (int oz : new int[]{4, 8, 12}) {
                world.method_23753(new net.minecraft.class_2338(cx + ox, 64, cz + oz))
                    .method_40230()
                    .ifPresent(k -> counts.merge(k.method_29177().toString(), 1, Integer::sum));
            }
        }
        
        // The biome with the most votes wins, for example 5 plains against 4 forest gives plains.
        // Ties fall to whichever entry the HashMap yields first, and null comes back when no
        // sample had a key.
        return counts.entrySet().stream()
            .max(Map.Entry.comparingByValue())
            .map(Map.Entry::getKey)
            .orElse(null);
    }

    @Override
    public List<PlayerData> getConnectedPlayerData() {
        List<PlayerData> result = new ArrayList<>();
        for (net.minecraft.class_3222 p : world.method_18456()) {
            net.minecraft.class_2338 pos = p.method_24515();
            net.minecraft.class_6880<net.minecraft.class_1959> biomeEntry = world.method_23753(pos);
            // Uses the biome entry's key if it has one. Otherwise it looks the biome up in the
            // world's biome registry, and "minecraft:plains" is the last resort.
            String biomeId = biomeEntry.method_40230()
                .map(k -> k.method_29177().toString())
                .orElseGet(() -> {
                    // Fallback: look up the biome id in the world's registry when the entry has no key
                    net.minecraft.class_2960 regId = world.method_30349()
                        .method_30530(net.minecraft.class_2378.field_25114)
                        .method_10221(biomeEntry.comp_349());
                    return regId != null ? regId.toString() : "minecraft:plains";
                });
            result.add(new PlayerData(p.method_5667(),
                    p.method_31477(), p.method_31479(), biomeId));
        }
        return result;
    }

    @Override
    public void sendBiomeStatusToPlayer(UUID playerId, EcoBiomeStatusPacket packet) {
        // Only searches players in this world. A player who is elsewhere or offline gets nothing,
        // and no error is raised.
        world.method_18456().stream()
            .filter(p -> p.method_5667().equals(playerId))
            .findFirst()
            .ifPresent(p -> EcoNetworkHandler
                    .sendBiomeStatusToPlayer(p, packet));
    }

    /**
     * Always 0 no matter the actual weather, so callers cannot read remaining rain time through
     * this method.
     */
    @Override public int getRainTime() {
        // لا يتوفر accessor مباشر لوقت المطر؛ نُرجع 0
        return 0;
    }
    /**
     * A t of 0 or less clears the rain and thunder, and the usual weather cycle takes over again.
     */
    @Override public void setRainTime(int t) {
        // Yarn: world.setWeather(clearDuration, rainDuration, raining, thundering)
        // ▸ world.method_27910(0, t, true, false) — يمطر فقط إذا t > 0
        if (t > 0) world.method_27910(0, t, true, false);
        else world.method_27910(0, 0, false, false);
    }
    @Override public int getThunderTime() {
        return 0;
    }
    /**
     * Unlike setRainTime, a t of 0 or less does nothing here, so it never clears existing thunder.
     */
    @Override public void setThunderTime(int t) {
        if (t > 0) world.method_27910(0, t, true, true);
    }

    @Override
    public void sendAtmosphereToAllPlayers(EcoAtmospherePacket pkt) {
        // Each player in this world gets the same packet object.
        for (net.minecraft.class_3222 sp : world.method_18456()) {
            EcoNetworkHandler.sendAtmosphereToPlayer(sp, pkt);
        }
    }

    @Override
    public void spawnParticle(String particleId, double x, double y, double z) {
        try {
            // ▸ field_11141 (سجل أنواع الجسيمات)
            net.minecraft.class_2960 id =
                    new net.minecraft.class_2960(particleId);
            net.minecraft.class_2396<?> type = net.minecraft.class_2378.field_11141.method_10223(id);
            // Only particle types that match class_2394 are spawned. Other registered types are
            // ignored.
            if (type instanceof net.minecraft.class_2394 simpleType) {
                // Yarn: spawnParticles(type, x, y, z, count, dx, dy, dz, speed) ▸ method_14199()
                world.method_14199(simpleType, x, y, z, 1, 0.0, 0.2, 0.0, 0.05);
            }
        } catch (Exception ignored) {}
    }
}
