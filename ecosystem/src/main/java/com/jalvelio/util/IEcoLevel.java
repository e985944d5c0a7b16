package com.jalvelio.util;

import com.jalvelio.biome.IBiomeEnvironmentData;
import com.jalvelio.biome.IDimensionEnvironmentData;
import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.network.EcoAtmospherePacket;
import com.jalvelio.network.EcoBiomeStatusPacket;
import com.jalvelio.network.PlayerData;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * The core's only view of a world (one dimension). Block and particle ids are full ids such as
 * "minecraft:dirt"; chunk coordinates are block coordinates >> 4.
 */
public interface IEcoLevel {
    /** The data of the chunk holding the block column; empty when that chunk is not loaded. */
    Optional<IChunkEnvironmentData> getChunkData(int blockX, int blockZ);
    Optional<IBiomeEnvironmentData> getBiomeData(String biomeId);
    Optional<IDimensionEnvironmentData> getDimensionData();
    String getDimensionKey();
    /** {blockX, blockZ} of each player in this world. */
    List<int[]> getPlayerBlockPositions();
    /** Runs BiomeAggregator over the tracked chunks of this world. */
    void triggerBiomeAggregation();
    /** Marks the saved dimension data for saving. */
    void markDirty();
    int getActiveBiomeCount();
    int getTrackedChunkCount();
    /** True only when the block really changed. */
    boolean setBlock(int x, int y, int z, String blockId);
    String getBlock(int x, int y, int z);
    /** Y of the topmost block of the column. */
    int getSurfaceY(int chunkX, int chunkZ, int localX, int localZ);
    /** Hands one batch of the block queue to setBlock. */
    void processPendingBlockMods();
    BlockModificationQueue getBlockModQueue();
    /** {chunkX, chunkZ} of each tracked chunk. */
    List<int[]> getLoadedChunkCoords();
    /** The chunk's majority biome id, or null when none is known. */
    String getBiomeForChunk(int chunkX, int chunkZ);
    List<PlayerData> getConnectedPlayerData();
    void sendBiomeStatusToPlayer(UUID playerId, EcoBiomeStatusPacket packet);
    int getRainTime();
    void setRainTime(int t);
    int getThunderTime();
    void setThunderTime(int t);
    void sendAtmosphereToAllPlayers(EcoAtmospherePacket pkt);
    void spawnParticle(String particleId, double x, double y, double z);
}
