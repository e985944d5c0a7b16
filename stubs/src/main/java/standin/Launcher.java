package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_327;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in host: does the part of Fabric Loader and the game that starts the mod. It reads
 * fabric.mod.json, calls the main entrypoint, starts the stand-in server with one operator player at
 * spawn and runs it at 20 ticks a second; each line on standard input is a command of that player
 * (with --server, of the console). End of input stops it.
 */
public final class Launcher {

    public final MinecraftServer server;
    public final class_3222 player;
    /** The client, or null in the server environment. */
    public final class_310 client;
    /** The player's command source, or the console's with --server. */
    public final class_2168 source;

    private Launcher(boolean clientEnv) throws Exception {
        FabricLoader.getInstance().setEnvironmentType(clientEnv ? EnvType.CLIENT : EnvType.SERVER);
        client = clientEnv ? new class_310(427, 240) : null;
        loadMod();
        server = new MinecraftServer(!clientEnv);
        server.start();
        class_3218 overworld = server.method_30002();
        // The stand-in world has no terrain generator: the spawn chunks get a flat grass surface.
        for (int x = -40; x < 40; x++) {
            for (int z = -40; z < 40; z++) {
                overworld.method_8652(new class_2338(x, 62, z), class_2246.field_10566.method_9564(), 3);
                overworld.method_8652(new class_2338(x, 63, z), class_2246.field_10219.method_9564(), 3);
            }
        }
        player = server.joinPlayer("Player", 0, 64, 0);
        if (client != null) {
            // The client's own player, holding the antenna taken from the mod's creative tab.
            class_746 own = new class_746(player.method_5667());
            own.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), 0f, 0f);
            for (class_1792 item : class_2378.field_11142) {
                if (item.getGroup() != null && item.getGroup().getId().equals(new class_2960("ecosystem", "main"))) {
                    own.setStackInHand(class_1268.field_5808, new class_1799(item));
                }
            }
            client.field_1724 = own;
            client.field_1687 = new net.minecraft.class_638();
        }
        source = new class_2168(clientEnv ? player : null, overworld, 4);
    }

    /** Like the loader: the main entrypoint of fabric.mod.json, initialised once. */
    private static void loadMod() throws Exception {
        try (Reader r = new InputStreamReader(
                Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(r).getAsJsonObject();
            String main = mod.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
            ((ModInitializer) Class.forName(main).getDeclaredConstructor().newInstance()).onInitialize();
        }
    }

    /** Boots the mod and the server in the given environment. */
    public static Launcher boot(boolean clientEnv) throws Exception {
        return new Launcher(clientEnv);
    }

    /** One game tick: the server's, then in the client environment the client tick and a HUD frame. */
    public void tick() {
        server.tick();
        if (client != null) {
            client.tick();
            client.renderHud(0f);
        }
    }

    public static void main(String[] args) throws Exception {
        Launcher game = boot(!Arrays.asList(args).contains("--server"));
        game.source.setOutput(System.out::println);
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {}
        });
        reader.setDaemon(true);
        reader.start();

        List<String> lastHud = new ArrayList<>();
        int sounds = 0;
        while (reader.isAlive() || !lines.isEmpty()) {
            long start = System.nanoTime();
            for (String line; (line = lines.poll()) != null; ) {
                if (!line.isBlank()) game.server.runCommand(game.source, line.trim());
            }
            game.tick();
            if (game.client != null) {
                List<String> hud = class_327.getDrawnTexts();
                if (!hud.equals(lastHud)) {
                    lastHud = new ArrayList<>(hud);
                    System.out.println("[HUD] " + String.join(" | ", hud));
                }
                List<String> played = game.client.method_1483().getPlayed();
                for (; sounds < played.size(); sounds++) System.out.println("[sound] " + played.get(sounds));
            }
            TimeUnit.NANOSECONDS.sleep(Math.max(0, 50_000_000L - (System.nanoTime() - start)));
        }
        game.server.stop();
    }
}
