package net.fabricmc.loader.api;

import net.fabricmc.api.EnvType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for Fabric Loader's FabricLoader: config folder and environment of the running game. */
public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private volatile EnvType environmentType = EnvType.CLIENT;

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The folder of system property {@code standin.configDir}, else {@code ./config}; created when missing. */
    public Path getConfigDir() {
        Path dir = Path.of(System.getProperty("standin.configDir", "config")).toAbsolutePath();
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public EnvType getEnvironmentType() {
        return environmentType;
    }

    /** Stand-in helper: the launcher picks the side (default CLIENT). */
    public void setEnvironmentType(EnvType environmentType) {
        this.environmentType = environmentType;
    }
}
