package com.jalvelio.util;

import com.jalvelio.EcoSystem;
import com.jalvelio.biome.IBiomeEnvironmentData;
import com.jalvelio.biome.IDimensionEnvironmentData;
import com.jalvelio.capability.IChunkEnvironmentData;
import com.jalvelio.network.EcoAtmospherePacket;
import com.jalvelio.network.EcoBiomeStatusPacket;
import com.jalvelio.network.PlayerData;
import com.jalvelio.world.AtmosphereProfile;
import com.jalvelio.world.ChunkVisualizer;
import com.jalvelio.world.EcoWeatherController;

import java.util.List;
import java.util.Optional;

/**
 * The eco tick loop of one dimension, on the intervals of EcoDebugConfig (read on every tick):
 * fast = surface visuals near players and the block queue, medium = biome status to each player,
 * slow = aggregation (chunks → biomes → dimension), weather and atmosphere.
 */
public class EcoTickScheduler {

    /** Chunks within this many chunks of a player (on both axes) get their visuals updated. */
    private static final int VISUAL_RADIUS = 4;

    private long ticks;

    public void onServerTick(IEcoLevel level) {
        ticks++;
        if (ticks % EcoDebugConfig.fastTickInterval == 0) fastTick(level);
        if (ticks % EcoDebugConfig.mediumTickInterval == 0) mediumTick(level);
        if (ticks % EcoDebugConfig.slowTickInterval == 0) slowTick(level);
    }

    /** Redraws tracked chunks near players whose state changed, then applies a batch of queued blocks. */
    private void fastTick(IEcoLevel level) {
        List<int[]> players = level.getPlayerBlockPositions();
        for (int[] c : level.getLoadedChunkCoords()) {
            if (!nearAny(players, c[0], c[1])) continue;
            Optional<IChunkEnvironmentData> data = level.getChunkData(c[0] << 4, c[1] << 4);
            if (data.isPresent() && data.get().getChunkState() != data.get().getLastAppliedState()) {
                ChunkVisualizer.applyImmediate(level, c[0], c[1], data.get());
            }
        }
        level.processPendingBlockMods();
    }

    private static boolean nearAny(List<int[]> players, int chunkX, int chunkZ) {
        for (int[] p : players) {
            if (Math.abs((p[0] >> 4) - chunkX) <= VISUAL_RADIUS && Math.abs((p[1] >> 4) - chunkZ) <= VISUAL_RADIUS) return true;
        }
        return false;
    }

    /** Sends each player the health of their biome and of the dimension. */
    private void mediumTick(IEcoLevel level) {
        Optional<IDimensionEnvironmentData> dim = level.getDimensionData();
        if (dim.isEmpty()) return;
        HealthCategory dimCat = HealthCategory.fromScore(dim.get().getHealthScore());
        for (PlayerData p : level.getConnectedPlayerData()) {
            Optional<IBiomeEnvironmentData> biome = level.getBiomeData(p.biomeId());
            if (biome.isEmpty()) continue;
            float score = biome.get().getHealthScore();
            level.sendBiomeStatusToPlayer(p.playerId(),
                    new EcoBiomeStatusPacket(HealthCategory.fromScore(score), score, p.biomeId(), dimCat));
        }
    }

    /** The eco spread, then weather and atmosphere for the dimension's new category. */
    private void slowTick(IEcoLevel level) {
        level.triggerBiomeAggregation();
        Optional<IDimensionEnvironmentData> dim = level.getDimensionData();
        if (dim.isPresent()) {
            HealthCategory cat = HealthCategory.fromScore(dim.get().getHealthScore());
            EcoWeatherController.checkAndApply(level, cat);
            AtmosphereProfile prof = AtmosphereProfile.forCategory(cat);
            level.sendAtmosphereToAllPlayers(new EcoAtmospherePacket(cat, prof.skyTint, prof.fogDensity, prof.fogColor));
        }
        // Saves the results even where triggerBiomeAggregation does not mark them itself.
        level.markDirty();
        EcoSystem.LOGGER.fine("[EcoSystem] Eco spread in " + level.getDimensionKey() + ": "
                + level.getActiveBiomeCount() + " biome(s), " + level.getTrackedChunkCount() + " chunk(s)");
    }
}
