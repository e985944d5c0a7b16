package com.jalvelio.fabric;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import standin.Launcher;

/**
 * Boots the mod once for the whole test run, as the loader would: the stand-in launcher reads
 * fabric.mod.json, calls EcoSystemFabric.onInitialize() in the client environment, starts the server
 * and joins one operator player at spawn whose client holds the antenna.
 */
public final class TestGame {

    public static final Path CONFIG_DIR;
    public static final Launcher GAME;

    static {
        try {
            CONFIG_DIR = Files.createTempDirectory("ecosystem-config");
            System.setProperty("standin.configDir", CONFIG_DIR.toString());
            GAME = Launcher.boot(true);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestGame() {}

    public static class_3218 overworld() {
        return GAME.server.method_30002();
    }

    public static class_3222 player() {
        return GAME.player;
    }

    /** Runs one typed line as the given source; returns its feedback and errors ("[error] " before errors). */
    public static List<String> run(class_2168 source, String line) {
        List<String> out = new ArrayList<>();
        source.setOutput(out::add);
        GAME.server.runCommand(source, line);
        source.setOutput(s -> { });
        return out;
    }

    /** Runs one typed line as the operator player. */
    public static List<String> run(String line) {
        return run(GAME.source, line);
    }

    /** Runs n game ticks: the server's, the client tick and a HUD frame each. */
    public static void ticks(int n) {
        for (int i = 0; i < n; i++) GAME.tick();
    }

    /** Client ticks and HUD frames only, so the server's eco loop sends nothing meanwhile. */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GAME.client.tick();
            GAME.client.renderHud(0f);
        }
    }
}
