package com.jalvelio.util;

import com.jalvelio.EcoSystem;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Debug settings: the debug flag and the scheduler's three tick intervals, kept in
 * {@code ecosystem-debug.properties} in the config folder. The intervals are read by
 * EcoTickScheduler on every tick, so a change takes effect at once.
 */
public final class EcoDebugConfig {

    public static int fastTickInterval = 100, mediumTickInterval = 600, slowTickInterval = 6000;

    private static final String FILE = "ecosystem-debug.properties";
    private static boolean debugEnabled = false;

    private EcoDebugConfig() {}

    /** Reads the file in configDir, or writes it with the current values when it is missing. */
    public static void loadOrCreate(Path configDir) {
        Path file = configDir.resolve(FILE);
        Properties p = new Properties();
        try {
            if (Files.exists(file)) {
                try (Reader r = Files.newBufferedReader(file)) { p.load(r); }
                debugEnabled = Boolean.parseBoolean(p.getProperty("debug", String.valueOf(debugEnabled)));
                fastTickInterval = readInterval(p, "fastTickInterval", fastTickInterval);
                mediumTickInterval = readInterval(p, "mediumTickInterval", mediumTickInterval);
                slowTickInterval = readInterval(p, "slowTickInterval", slowTickInterval);
            } else {
                p.setProperty("debug", String.valueOf(debugEnabled));
                p.setProperty("fastTickInterval", String.valueOf(fastTickInterval));
                p.setProperty("mediumTickInterval", String.valueOf(mediumTickInterval));
                p.setProperty("slowTickInterval", String.valueOf(slowTickInterval));
                Files.createDirectories(configDir);
                try (Writer w = Files.newBufferedWriter(file)) { p.store(w, "EcoSystem debug settings"); }
            }
        } catch (IOException e) {
            EcoSystem.LOGGER.warning("[EcoSystem] Debug config not usable: " + e.getMessage());
        }
        setDebugEnabled(debugEnabled);
    }

    /** Keeps the current value when the entry is missing, not a number or below 1. */
    private static int readInterval(Properties p, String key, int current) {
        try {
            int v = Integer.parseInt(p.getProperty(key, "").trim());
            return v >= 1 ? v : current;
        } catch (NumberFormatException e) {
            return current;
        }
    }

    /** Sets the flag; FINE lines are logged only while it is on. */
    public static void setDebugEnabled(boolean on) {
        debugEnabled = on;
        EcoSystem.LOGGER.setLevel(on ? Level.FINE : Level.INFO);
    }
}
