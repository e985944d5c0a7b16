package com.jalvelio.data;

/** Marks a dimension the mod has seen a chunk of; created once per dimension id. */
public record DimensionEcoData(String dimensionId) {}
