package com.jalvelio.network;

import java.util.UUID;

/** A connected player's id, block column and the biome at their position. */
public record PlayerData(UUID playerId, int blockX, int blockZ, String biomeId) {}
