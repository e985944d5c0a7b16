package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.command.v1.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2585;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_60;

/**
 * Stand-in for Minecraft's MinecraftServer: the overworld, the nether and the end, a player manager,
 * a command dispatcher and a loot manager; start, tick and stop fire the Fabric events the game does.
 */
public class MinecraftServer {

    private final boolean dedicated;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(boolean dedicated) {
        this(dedicated, new HashMap<>());
    }

    /** A server whose worlds keep their saved states in {@code storage} (share it to reload them). */
    public MinecraftServer(boolean dedicated, Map<String, class_2487> storage) {
        this.dedicated = dedicated;
        class_60 loot = new class_60();
        overworld = new class_3218("overworld", -64, 384, "plains", loot, storage);
        for (class_3218 world : new class_3218[] {overworld,
                new class_3218("the_nether", 0, 256, "nether_wastes", loot, storage),
                new class_3218("the_end", 0, 256, "the_end", loot, storage)}) {
            worlds.put(world.method_27983(), world);
        }
    }

    /** getWorlds */
    public Iterable<class_3218> method_3738() {
        return Collections.unmodifiableCollection(worlds.values());
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return overworld;
    }

    /** getWorld(key): null when absent. */
    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /**
     * Stand-in helper: ServerWorldEvents.LOAD for each world, chunks -2..2 around (0, 0) of the
     * overworld load, then CommandRegistrationCallback registers the commands.
     */
    public void start() {
        for (class_3218 world : worlds.values()) ServerWorldEvents.LOAD.invoker().onWorldLoad(this, world);
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) overworld.loadChunk(x, z);
        }
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, dedicated);
    }

    /** Stand-in helper: one tick; each world's time +1, then ServerTickEvents.END_SERVER_TICK. */
    public void tick() {
        for (class_3218 world : worlds.values()) world.advanceTime();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Stand-in helper: ServerWorldEvents.UNLOAD for each world, then the saved states are written. */
    public void stop() {
        for (class_3218 world : worlds.values()) ServerWorldEvents.UNLOAD.invoker().onWorldUnload(this, world);
        for (class_3218 world : worlds.values()) world.method_17983().save();
    }

    /** Stand-in helper: a player joins at block (x, y, z) of the overworld. */
    public class_3222 joinPlayer(String name, int x, int y, int z) {
        class_3222 player = new class_3222(overworld, name);
        player.method_5808(x + 0.5, y, z + 0.5, 0f, 0f);
        playerManager.addPlayer(player);
        overworld.method_8649(player);
        return player;
    }

    /** Stand-in helper: runs a command line; a syntax error goes to the source as an error, result 0. */
    public int runCommand(class_2168 source, String line) {
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(new class_2585(e.getMessage()));
            return 0;
        }
    }
}
