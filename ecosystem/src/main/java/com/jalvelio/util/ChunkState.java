package com.jalvelio.util;

/** Wear of a chunk, from its degradation score (see ChunkEnvironmentData). */
public enum ChunkState { INTACT, STRESSED, DAMAGED, EXHAUSTED }
