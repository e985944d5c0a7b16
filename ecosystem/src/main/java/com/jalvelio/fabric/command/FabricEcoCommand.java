/*
 * Builds the /ecosystem Brigadier command tree and implements each subcommand as a static handler
 * that reads or changes EcoSystem state for the caller's world or position. Handlers that act at
 * the caller's position resolve the calling player and take the block position. They convert it to
 * chunk coordinates with >> 4 where needed. They then read chunk data through
 * FabricChunkEnvManager, biome and dimension data through FabricEcoDimensionData, and world
 * actions through a FabricEcoLevel built fresh inside the handler. Several handlers write shared
 * static state: the debug flag and tick intervals in EcoDebugConfig, and the session-reset flags
 * in EcoSpawnManager and EcoDropManager. Handlers return 1 when they complete and 0 on most early
 * exits.
 */
package com.jalvelio.fabric.command;

import com.jalvelio.biome.IBiomeEnvironmentData;
import com.jalvelio.fabric.chunk.FabricChunkEnvManager;
import com.jalvelio.fabric.data.FabricEcoDimensionData;
import com.jalvelio.fabric.event.FabricSpawnHandler;
import com.jalvelio.fabric.level.FabricEcoLevel;
import com.jalvelio.fabric.network.EcoNetworkHandler;
import com.jalvelio.network.EcoAtmospherePacket;
import com.jalvelio.util.ChunkState;
import com.jalvelio.util.DropCategory;
import com.jalvelio.util.EcoDebugConfig;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.world.AtmosphereProfile;
import com.jalvelio.world.ChunkVisualizer;
import com.jalvelio.world.DropModifierProfile;
import com.jalvelio.world.EcoDropManager;
import com.jalvelio.world.EcoSpawnManager;
import com.jalvelio.world.EcoSpawnRules;
import com.jalvelio.world.EcoWeatherController;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.command.v1.CommandRegistrationCallback;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Registers the /ecosystem command on Fabric.
 */
public class FabricEcoCommand {

    public static void register() {
        // Defers registration to Fabric's CommandRegistrationCallback; the dedicated flag is
        // ignored, so the same tree is registered whether or not the server is dedicated.
        CommandRegistrationCallback.EVENT.register((dispatcher, dedicated) -> register(dispatcher));
    }

    /** Registers the ecosystem command tree onto the given dispatcher. */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Builds one literal root with ten branches; every branch except hud carries requires(src
        // -> src.method_9259(2)) on the branch node, so all its children inherit that check.
        // Bounds declared here (integer(1) for ticks, 0..1000 for counters, 0..100 for opacity,
        // 0..1 for fog, 1..100 for spawn count) are enforced by Brigadier while parsing, so the
        // handlers never see values outside them. biome_id uses greedyString, so it takes the rest
        // of the input, spaces included.
        dispatcher.register(
            class_2170.method_9247("ecosystem")

                // ── status ────────────────────────────────────────────────────
                .then(class_2170.method_9247("status")
                    .requires(src -> src.method_9259(2))
                    .executes(FabricEcoCommand::executeStatus)
                    .then(class_2170.method_9247("biome")
                        .then(class_2170.method_9244("biome_id", StringArgumentType.greedyString())
                            .executes(ctx -> executeStatusBiome(ctx, StringArgumentType.getString(ctx, "biome_id")))))
                    .then(class_2170.method_9247("dimension")
                        .executes(FabricEcoCommand::executeStatusDimension)))

                // ── debug on|off ──────────────────────────────────────────────
                .then(class_2170.method_9247("debug").requires(src -> src.method_9259(2))
                    .then(class_2170.method_9247("on").executes(ctx -> executeDebug(ctx, true)))
                    .then(class_2170.method_9247("off").executes(ctx -> executeDebug(ctx, false))))

                // ── tick intervals ─────────────────────────────────────────────
                .then(class_2170.method_9247("tick").requires(src -> src.method_9259(2))
                    .then(class_2170.method_9247("reset").executes(FabricEcoCommand::executeTickReset))
                    .then(class_2170.method_9247("fast")
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(1))
                            .executes(ctx -> executeTickSet(ctx, "fast", IntegerArgumentType.getInteger(ctx, "value")))))
                    .then(class_2170.method_9247("medium")
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(1))
                            .executes(ctx -> executeTickSet(ctx, "medium", IntegerArgumentType.getInteger(ctx, "value")))))
                    .then(class_2170.method_9247("slow")
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(1))
                            .executes(ctx -> executeTickSet(ctx, "slow", IntegerArgumentType.getInteger(ctx, "value"))))))

                // ── simulate propagation ───────────────────────────────────────
                .then(class_2170.method_9247("simulate").requires(src -> src.method_9259(2))
                    .then(class_2170.method_9247("propagation")
                        .executes(FabricEcoCommand::executeSimulatePropagate)))

                // ── chunk ─────────────────────────────────────────────────────
                .then(class_2170.method_9247("chunk").requires(src -> src.method_9259(2))
                    .then(class_2170.method_9247("apply").executes(FabricEcoCommand::executeChunkApply))
                    .then(class_2170.method_9247("reset").executes(FabricEcoCommand::executeChunkReset))
                    .then(class_2170.method_9247("set")
                        .then(class_2170.method_9247("state")
                            .then(class_2170.method_9244("state", StringArgumentType.word())
                                .executes(ctx -> executeChunkSetState(ctx, StringArgumentType.getString(ctx, "state")))))
                        .then(class_2170.method_9247("exploitation")
                            .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 1000))
                                .executes(ctx -> executeChunkSetCounter(ctx, "exploitation",
                                    IntegerArgumentType.getInteger(ctx, "value")))))
                        .then(class_2170.method_9247("violence")
                            .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 1000))
                                .executes(ctx -> executeChunkSetCounter(ctx, "violence",
                                    IntegerArgumentType.getInteger(ctx, "value")))))
                        .then(class_2170.method_9247("soin")
                            .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 1000))
                                .executes(ctx -> executeChunkSetCounter(ctx, "soin",
                                    IntegerArgumentType.getInteger(ctx, "value")))))
                        .then(class_2170.method_9247("presence")
                            .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 1000))
                                .executes(ctx -> executeChunkSetCounter(ctx, "presence",
                                    IntegerArgumentType.getInteger(ctx, "value")))))))

                // ── queue status ──────────────────────────────────────────────
                .then(class_2170.method_9247("queue").requires(src -> src.method_9259(2))
                    .then(class_2170.method_9247("status").executes(FabricEcoCommand::executeQueueStatus)))

                // ── hud (no OP required) ──────────────────────────────────────
                .then(class_2170.method_9247("hud")
                    .then(class_2170.method_9247("on")
                        .executes(ctx -> {
                            // The hud branch has no requires check, so any player can change
                            // the HUD settings of their own client.
                            if (!sendHud(ctx, "on", "")) return 0;
                            // The confirmation is sent only after sendHud returned true; a source
                            // without a player has already been given an error and the lambda
                            // returns 0.
                            ctx.getSource().method_9226(new class_2585("[EcoSystem] HUD enabled"), false);
                            return 1;
                        }))
                    .then(class_2170.method_9247("off")
                        .executes(ctx -> {
                            if (!sendHud(ctx, "off", "")) return 0;
                            ctx.getSource().method_9226(new class_2585("[EcoSystem] HUD disabled"), false);
                            return 1;
                        }))
                    .then(class_2170.method_9247("position")
                        .then(class_2170.method_9244("pos", StringArgumentType.word())
                            .executes(ctx -> {
                                // The position word is forwarded and echoed exactly as typed, with
                                // its original case.
                                String p = StringArgumentType.getString(ctx, "pos");
                                if (!sendHud(ctx, "position", p)) return 0;
                                ctx.getSource().method_9226(
                                    new class_2585("[EcoSystem] HUD position -> " + p), false);
                                return 1;
                            })))
                    .then(class_2170.method_9247("opacity")
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 100))
                            .executes(ctx -> {
                                int op = IntegerArgumentType.getInteger(ctx, "value");
                                // The 0..100 bound of the argument keeps op in range; it travels
                                // as its decimal string, so 75 is sent as "75" and echoed as 75%.
                                if (!sendHud(ctx, "opacity", String.valueOf(op))) return 0;
                                ctx.getSource().method_9226(
                                    new class_2585("[EcoSystem] HUD opacity -> " + op + "%"), false);
                                return 1;
                            })))
                    .then(class_2170.method_9247("test")
                        .then(class_2170.method_9244("category", StringArgumentType.word())
                            .executes(ctx -> {
                                String cat = StringArgumentType.getString(ctx, "category");
                                try {
                                    // valueOf on the uppercased word normalizes the category, so
                                    // "stressed" is sent as STRESSED; an unknown word throws
                                    // IllegalArgumentException before sendHud runs, so nothing
                                    // reaches the client.
                                    if (!sendHud(ctx, "test",
                                        HealthCategory.valueOf(cat.toUpperCase()).name())) return 0;
                                    ctx.getSource().method_9226(
                                        new class_2585("[EcoSystem] HUD test -> " + cat), false);
                                } catch (IllegalArgumentException e) {
                                    ctx.getSource().method_9213(
                                        new class_2585("Unknown category: " + cat));
                                }
                                return 1;
                            })))
                    .then(class_2170.method_9247("reset")
                        .executes(ctx -> {
                            if (!sendHud(ctx, "reset", "")) return 0;
                            ctx.getSource().method_9226(
                                new class_2585("[EcoSystem] HUD reset"), false);
                            return 1;
                        })))

                // ── atmosphere ────────────────────────────────────────────────
                .then(class_2170.method_9247("atmosphere").requires(src -> src.method_9259(2))
                    .then(class_2170.method_9247("test")
                        .then(class_2170.method_9244("category", StringArgumentType.word())
                            .executes(ctx -> executeAtmosphereTest(ctx, StringArgumentType.getString(ctx, "category")))))
                    .then(class_2170.method_9247("reset").executes(FabricEcoCommand::executeAtmosphereReset))
                    .then(class_2170.method_9247("status").executes(FabricEcoCommand::executeAtmosphereStatus))
                    .then(class_2170.method_9247("fog")
                        .then(class_2170.method_9244("density", FloatArgumentType.floatArg(0f, 1f))
                            .executes(ctx -> executeAtmosphereFog(ctx, FloatArgumentType.getFloat(ctx, "density")))))
                    .then(class_2170.method_9247("sky")
                        .then(class_2170.method_9244("hex", StringArgumentType.word())
                            .executes(ctx -> executeAtmosphereSky(ctx, StringArgumentType.getString(ctx, "hex"))))))

                // ── spawn ─────────────────────────────────────────────────────
                .then(class_2170.method_9247("spawn").requires(src -> src.method_9259(2))
                    .then(class_2170.method_9247("status").executes(FabricEcoCommand::executeSpawnStatus))
                    .then(class_2170.method_9247("history").executes(FabricEcoCommand::executeSpawnHistory))
                    .then(class_2170.method_9247("reset").executes(FabricEcoCommand::executeSpawnReset))
                    .then(class_2170.method_9247("test")
                        .then(class_2170.method_9244("mob_id", class_2232.method_9441())
                            .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 100))
                                .executes(ctx -> executeSpawnTest(ctx, class_2232.method_9443(ctx, "mob_id").toString(),
                                    IntegerArgumentType.getInteger(ctx, "count"))))))
                    .then(class_2170.method_9247("simulate")
                        .then(class_2170.method_9244("mob_id", class_2232.method_9441())
                            .executes(ctx -> executeSpawnSimulate(ctx, class_2232.method_9443(ctx, "mob_id").toString())))))

                // ── drops ─────────────────────────────────────────────────────
                .then(class_2170.method_9247("drops").requires(src -> src.method_9259(2))
                    .then(class_2170.method_9247("status").executes(FabricEcoCommand::executeDropStatus))
                    .then(class_2170.method_9247("history").executes(FabricEcoCommand::executeDropHistory))
                    .then(class_2170.method_9247("reset").executes(FabricEcoCommand::executeDropReset))
                    .then(class_2170.method_9247("simulate")
                        .then(class_2170.method_9244("id", class_2232.method_9441())
                            .executes(ctx -> executeDropsSimulate(ctx, class_2232.method_9443(ctx, "id").toString()))))
                    .then(class_2170.method_9247("test")
                        .then(class_2170.method_9244("id", class_2232.method_9441())
                            .executes(ctx -> executeDropsTest(ctx, class_2232.method_9443(ctx, "id").toString())))))
        );
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static void send(class_2168 src, String msg) {
        // Sends to this source only, passing false as the second argument of method_9226;
        // sendBroadcast differs only in passing true.
        src.method_9226(new class_2585(msg), false);
    }

    /**
     * Handlers that change state report through this, while read-only reports such as status,
     * history, queue and the spawn or drops simulate use send.
     */
    private static void sendBroadcast(class_2168 src, String msg) {
        src.method_9226(new class_2585(msg), true);
    }

    /**
     * Resolves the biome at pos to an id string in two stages: the key from method_40230 when that
     * Optional is present, otherwise a lookup of entry.comp_349() in the registry reached through
     * field_25114. If both fail the literal "unknown" is returned, and callers then query biome
     * data under that name instead of failing.
     */
    private static String getBiomeId(class_3218 world, class_2338 pos) {
        // Primary: get registry key directly from the biome entry.
        var entry = world.method_23753(pos);
        return entry.method_40230()
                .map(k -> k.method_29177().toString())
                .orElseGet(() -> {
                    // Fallback: look the biome up in the biome registry
                    class_2960 id = world.method_30349()
                                         .method_30530(class_2378.field_25114)
                                         .method_10221(entry.comp_349());
                    return id != null ? id.toString() : "unknown";
                });
    }

    // ── status ────────────────────────────────────────────────────────────────

    private static int executeStatus(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168 src = ctx.getSource();
        // Without a player the command ends with an error and 0 before any world data is read.
        class_3222 player = src.method_9207();
        if (player == null) {
            src.method_9213(new class_2585("Must be a player."));
            return 0;
        }

        // The world comes from the player rather than from the source, unlike executeStatusBiome,
        // so the chunk, biome and dimension all belong to where the player stands.
        class_3218 world   = player.method_14220();
        var        pos     = player.method_24515();
        var        dimData = FabricEcoDimensionData.getForWorld(world);

        var          chunk  = FabricChunkEnvManager.get(world, pos.method_10263(), pos.method_10260());
        ChunkState   cState = chunk.getChunkState();
        // Chunk coordinates come from an arithmetic shift, which floors toward negative infinity:
        // block x 37 gives chunk 2, block x -1 gives chunk -1, not 0.
        send(src, "§a[EcoSystem] Chunk §7(" + (pos.method_10263() >> 4) + ", " + (pos.method_10260() >> 4) + ")");
        send(src, "  " + chunk.toDebugString());
        // The score is printed with one decimal and half-up rounding, so 41.25 shows as 41.3.
        send(src, "  State: §e" + cState.name() + " §7(score: " + String.format("%.1f", chunk.getDegradationScore()) + ")");

        String               biomeId   = getBiomeId(world, pos);
        var                  biome     = dimData.getRegistry().getBiomeData(biomeId);
        // The same fromScore mapping is applied to the biome and to the dimension below, so both
        // category names use one scale.
        HealthCategory       bioCat    = HealthCategory.fromScore(biome.getHealthScore());
        send(src, "§b[EcoSystem] Biome §7" + biomeId + " [" + bioCat.name() + "]");
        send(src, "  " + biome.toDebugString());

        var                  dim      = dimData.getDimensionData();
        HealthCategory       dimCat   = HealthCategory.fromScore(dim.getHealthScore());
        send(src, "§e[EcoSystem] Dimension [" + dimCat.name() + "]");
        send(src, "  " + dim.toDebugString());

        return 1;
    }

    /**
     * The id is used exactly as typed, including any spaces the greedy argument captured, so it
     * must match the string getBiomeId produces to address the same entry.
     */
    private static int executeStatusBiome(CommandContext<class_2168> ctx, String biomeId) throws CommandSyntaxException {
        class_2168  src     = ctx.getSource();
        class_3218  world   = src.method_9225();
        var         dimData = FabricEcoDimensionData.getForWorld(world);
        var         biome   = dimData.getRegistry().getBiomeData(biomeId);
        HealthCategory cat  = HealthCategory.fromScore(biome.getHealthScore());

        send(src, "§b[EcoSystem] Biome: §f" + biomeId);
        send(src, "  presence="     + String.format("%.1f", biome.getPresence()));
        send(src, "  exploitation=" + String.format("%.1f", biome.getExploitation()));
        send(src, "  violence="     + String.format("%.1f", biome.getViolence()));
        send(src, "  soin="         + String.format("%.1f", biome.getSoin()));
        send(src, "  healthScore="  + String.format("%.1f", biome.getHealthScore()) + " [" + cat.name() + "]");
        send(src, "  chunks="       + biome.getChunkCount());
        return 1;
    }

    private static int executeStatusDimension(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168  src     = ctx.getSource();
        // Needs no player: the world comes from the source, so the report covers the dimension the
        // command runs in.
        class_3218  world   = src.method_9225();
        var         dimData = FabricEcoDimensionData.getForWorld(world);
        var         dim     = dimData.getDimensionData();
        HealthCategory cat  = HealthCategory.fromScore(dim.getHealthScore());
        var            reg  = dimData.getRegistry();

        send(src, "§e[EcoSystem] Dimension: §f" + world.method_27983().method_29177());
        send(src, "  healthScore=" + String.format("%.1f", dim.getHealthScore()) + " [" + cat.name() + "]");
        send(src, "  biomes="      + reg.getBiomeCount() + "  chunks=" + reg.getTotalChunkCount());

        // Ascending sort by health score then limit(3) keeps the three lowest: scores 80, 20, 55,
        // 10 give 10, 20, 55. Fewer than three biomes yields them all, and ties keep the order
        // getAllBiomeEntries streamed them in, since sorting an ordered stream is stable.
        List<Map.Entry<String, IBiomeEnvironmentData>> sorted =
            reg.getAllBiomeEntries().stream()
               .sorted(Comparator.comparingDouble(e -> e.getValue().getHealthScore()))
               .limit(3)
               .collect(Collectors.toList());

        // With no biome registered the header is skipped as well.
        if (!sorted.isEmpty()) {
            send(src, "  §cMost degraded:");
            for (var entry : sorted) {
                HealthCategory bc = HealthCategory.fromScore(entry.getValue().getHealthScore());
                send(src, "    " + entry.getKey() +
                    " score=" + String.format("%.1f", entry.getValue().getHealthScore()) +
                    " [" + bc.name() + "]");
            }
        }
        return 1;
    }

    // ── simulate propagation ──────────────────────────────────────────────────

    private static int executeSimulatePropagate(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168 src   = ctx.getSource();
        class_3218 world = src.method_9225();

        // Wall-clock milliseconds around the aggregation call only; the lookups and messages after
        // it are not counted.
        long start = System.currentTimeMillis();
        new FabricEcoLevel(world).triggerBiomeAggregation();
        long elapsed = System.currentTimeMillis() - start;

        var dimData = FabricEcoDimensionData.getForWorld(world);
        // The dimension score is read after triggerBiomeAggregation returns, so the broadcast
        // shows the value as the timed run left it.
        HealthCategory dimCat = HealthCategory.fromScore(dimData.getDimensionData().getHealthScore());
        sendBroadcast(src, "§a[EcoSystem] Propagation done in §f" + elapsed + "ms");
        sendBroadcast(src, "  dim: §e" + dimCat.name() + " §7(" + String.format("%.1f", dimData.getDimensionData().getHealthScore()) + ") §7| " +
            dimData.getRegistry().getBiomeCount() + " biome(s), " +
            dimData.getRegistry().getTotalChunkCount() + " chunk(s) tracked");

        // Show the player's chunk counters and local biome health
        class_3222 player = src.method_9207();
        // The player section is optional: without a player the command still succeeds after the
        // dimension summary.
        if (player != null) {
            class_2338 pos = player.method_24515();
            // getBiomeForChunk takes chunk coordinates (block >> 4), unlike
            // FabricChunkEnvManager.get below, which takes block coordinates.
            String biomeId = new FabricEcoLevel(world).getBiomeForChunk(pos.method_10263() >> 4, pos.method_10260() >> 4);
            // A null biome id skips the local report silently rather than failing the command.
            if (biomeId != null) {
                var biomeData = dimData.getRegistry().getBiomeData(biomeId);
                HealthCategory biomeCat = HealthCategory.fromScore(biomeData.getHealthScore());
                var chunk = FabricChunkEnvManager.get(world, pos.method_10263(), pos.method_10260());
                sendBroadcast(src, "  local biome §7(" + biomeId + ")");
                // Raw counters are printed unformatted, labelled E, V, S and P in the order
                // exploitation, violence, soin, presence.
                sendBroadcast(src, "  §7E=§e" + chunk.getExploitation() + " §7V=§e" + chunk.getViolence() +
                    " §7S=§e" + chunk.getSoin() + " §7P=§e" + chunk.getPresence() +
                    " §7biome: §e" + biomeCat.name() + " §7(" + String.format("%.1f", biomeData.getHealthScore()) + ")");
            }
        }
        return 1;
    }

    // ── debug on|off ──────────────────────────────────────────────────────────

    private static int executeDebug(CommandContext<class_2168> ctx, boolean on) throws CommandSyntaxException {
        // A single global switch: the call takes no world or player, so it applies regardless of
        // who runs it or where.
        EcoDebugConfig.setDebugEnabled(on);
        sendBroadcast(ctx.getSource(), "[EcoSystem] Debug " + (on ? "§aON" : "§cOFF"));
        return 1;
    }

    // ── tick interval ─────────────────────────────────────────────────────────

    private static int executeTickSet(CommandContext<class_2168> ctx, String type, int value) throws CommandSyntaxException {
        // type is always one of the three literals wired in the tree, so the switch needs no
        // default; value is at least 1 because of integer(1).
        switch (type) {
            case "fast"   -> EcoDebugConfig.fastTickInterval   = value;
            case "medium" -> EcoDebugConfig.mediumTickInterval = value;
            case "slow"   -> EcoDebugConfig.slowTickInterval   = value;
        }
        sendBroadcast(ctx.getSource(), "[EcoSystem] " + type + " tick → " + value);
        return 1;
    }

    private static int executeTickReset(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // Restores the literals 100, 600 and 6000 written here, independent of whatever
        // EcoDebugConfig initializes these fields to.
        EcoDebugConfig.fastTickInterval   = 100;
        EcoDebugConfig.mediumTickInterval = 600;
        EcoDebugConfig.slowTickInterval   = 6000;
        sendBroadcast(ctx.getSource(), "[EcoSystem] Tick intervals reset");
        return 1;
    }

    // ── chunk apply ───────────────────────────────────────────────────────────

    private static int executeChunkApply(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168   src    = ctx.getSource();
        class_3222   player = src.method_9207();
        if (player == null) {
            src.method_9213(new class_2585("Must be a player."));
            return 0;
        }
        // The chunk data and the level below are both built from the player's world, so they refer
        // to the same dimension.
        class_3218   world = player.method_14220();
        var          pos   = player.method_24515();
        FabricEcoLevel level = new FabricEcoLevel(world);

        // FabricChunkEnvManager.get takes block coordinates while applyImmediate takes the chunk
        // coordinates computed below, so both forms of the same position are needed.
        var chunk = FabricChunkEnvManager.get(world, pos.method_10263(), pos.method_10260());
        int cx    = pos.method_10263() >> 4;
        int cz    = pos.method_10260() >> 4;

        // Unlike executeChunkReset, this handler does not touch the block-mod queue; count is the
        // number applyImmediate returns and is reported as blocks.
        int count = ChunkVisualizer.applyImmediate(level, cx, cz, chunk);
        // getLastAppliedState is read after applyImmediate returns, so the message shows the value
        // as that call left it.
        sendBroadcast(src, "§a[EcoSystem] Chunk (" + cx + "," + cz + ") → §e" +
            chunk.getLastAppliedState().name() + " §7(" + count + " blocks)");
        return 1;
    }

    // ── chunk reset ───────────────────────────────────────────────────────────

    private static int executeChunkReset(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168   src    = ctx.getSource();
        class_3222   player = src.method_9207();
        if (player == null) {
            src.method_9213(new class_2585("Must be a player."));
            return 0;
        }
        class_3218   world = player.method_14220();
        var          pos   = player.method_24515();
        FabricEcoLevel level = new FabricEcoLevel(world);

        var chunk = FabricChunkEnvManager.get(world, pos.method_10263(), pos.method_10260());
        int cx    = pos.method_10263() >> 4;
        int cz    = pos.method_10260() >> 4;

        // enqueueReset only queues work; the loop then calls processPendingBlockMods until the
        // queue reports size 0, so the reset, and anything else already queued, is processed
        // before the message is broadcast.
        ChunkVisualizer.enqueueReset(level, cx, cz, chunk);
        while (level.getBlockModQueue().size() > 0) {
            level.processPendingBlockMods();
        }
        sendBroadcast(src, "§a[EcoSystem] Chunk (" + cx + "," + cz + ") reset");
        return 1;
    }

    // ── hud ───────────────────────────────────────────────────────────────────

    /** Hands one HUD change to the source player's own client; a source without a player gets an error. */
    private static boolean sendHud(CommandContext<class_2168> ctx, String setting, String value) {
        class_2168 src = ctx.getSource();
        class_3222 player = src.method_9207();
        if (player == null) {
            src.method_9213(new class_2585("Must be a player."));
            return false;
        }
        EcoNetworkHandler.sendHudToPlayer(player, setting, value);
        return true;
    }

    // ── queue status ──────────────────────────────────────────────────────────

    private static int executeQueueStatus(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // Needs no player: it reports the size and getLastBatchProcessed of the queue reached
        // through a FabricEcoLevel on the source's world.
        FabricEcoLevel level = new FabricEcoLevel(ctx.getSource().method_9225());
        var queue = level.getBlockModQueue();
        send(ctx.getSource(), "§e[EcoSystem] Queue: §f" + queue.size() +
            " pending | last batch: " + queue.getLastBatchProcessed());
        return 1;
    }

    // ── atmosphere ────────────────────────────────────────────────────────────

    private static int executeAtmosphereTest(CommandContext<class_2168> ctx, String catName) throws CommandSyntaxException {
        class_2168 src = ctx.getSource();
        HealthCategory cat;
        try {
            // Uppercasing makes the name case-insensitive, so "degraded" resolves to DEGRADED; an
            // unknown name is answered with the valid names and returns 0 before any weather or
            // packet change.
            cat = HealthCategory.valueOf(catName.toUpperCase());
        } catch (IllegalArgumentException e) {
            src.method_9213(new class_2585("Unknown: " + catName + ". Valid: THRIVING,STABLE,STRESSED,DEGRADED,COLLAPSED"));
            return 0;
        }
        FabricEcoLevel level = new FabricEcoLevel(src.method_9225());
        // Weather goes through EcoWeatherController and visuals through a packet to all players;
        // both use the forced category, not the dimension's real score.
        EcoWeatherController.checkAndApply(level, cat);

        // Broadcast atmosphere packet
        AtmosphereProfile prof = AtmosphereProfile.forCategory(cat);
        // Sky tint, fog density and fog colour all come from the forced category's
        // AtmosphereProfile.
        level.sendAtmosphereToAllPlayers(new EcoAtmospherePacket(cat, prof.skyTint, prof.fogDensity, prof.fogColor));
        sendBroadcast(src, "[EcoSystem] Atmosphere forced to §e" + cat.name());
        return 1;
    }

    private static int executeAtmosphereReset(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FabricEcoLevel level = new FabricEcoLevel(ctx.getSource().method_9225());
        // Resets by setting rain time to 0 and sending the STABLE profile to all players; the
        // dimension's health data is left untouched.
        level.setRainTime(0);
        AtmosphereProfile stable = AtmosphereProfile.forCategory(HealthCategory.STABLE);
        level.sendAtmosphereToAllPlayers(new EcoAtmospherePacket(HealthCategory.STABLE, stable.skyTint, stable.fogDensity, stable.fogColor));
        sendBroadcast(ctx.getSource(), "[EcoSystem] Atmosphere reset to vanilla");
        return 1;
    }

    private static int executeAtmosphereStatus(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168  src   = ctx.getSource();
        FabricEcoDimensionData dimData = FabricEcoDimensionData.getForWorld(src.method_9225());
        // The category is derived from the current dimension score, so fog or sky values sent by
        // the fog, sky or test subcommands do not show here.
        HealthCategory dimCat = HealthCategory.fromScore(dimData.getDimensionData().getHealthScore());
        AtmosphereProfile prof = AtmosphereProfile.forCategory(dimCat);
        send(src, "§b[EcoSystem] Atmosphere: §f" + dimCat.name());
        // %06X prints the tint as at least six uppercase hex digits, so 65280 shows as 00FF00; fog
        // density gets three decimals.
        send(src, "  Sky: §f#" + String.format("%06X", prof.skyTint) + "  Fog: §f" + String.format("%.3f", prof.fogDensity));
        return 1;
    }

    private static int executeAtmosphereFog(CommandContext<class_2168> ctx, float density) throws CommandSyntaxException {
        FabricEcoLevel level = new FabricEcoLevel(ctx.getSource().method_9225());
        AtmosphereProfile prof = AtmosphereProfile.forCategory(HealthCategory.STABLE);
        // Only density is overridden; the category, sky tint and fog colour come from STABLE, so
        // the packet carries STABLE's tint, not one sent earlier by the sky subcommand.
        level.sendAtmosphereToAllPlayers(new EcoAtmospherePacket(HealthCategory.STABLE, prof.skyTint, density, prof.fogColor));
        sendBroadcast(ctx.getSource(), "[EcoSystem] Fog density → §e" + density);
        return 1;
    }

    private static int executeAtmosphereSky(CommandContext<class_2168> ctx, String hex) throws CommandSyntaxException {
        int skyTint;
        try {
            // Every "#" and "0x" is stripped before parsing base 16, so "#00ff00" and "0x00ff00"
            // both give 65280. parseUnsignedInt accepts up to FFFFFFFF; anything larger, empty or
            // non-hex throws and is reported as invalid hex with 0.
            skyTint = Integer.parseUnsignedInt(hex.replace("#", "").replace("0x", ""), 16);
        } catch (NumberFormatException e) {
            ctx.getSource().method_9213(new class_2585("Invalid hex: " + hex));
            return 0;
        }
        FabricEcoLevel level = new FabricEcoLevel(ctx.getSource().method_9225());
        AtmosphereProfile prof = AtmosphereProfile.forCategory(HealthCategory.STABLE);
        // As with fog, only the tint is overridden; density, fog colour and category come from
        // STABLE.
        level.sendAtmosphereToAllPlayers(new EcoAtmospherePacket(HealthCategory.STABLE, skyTint, prof.fogDensity, prof.fogColor));
        sendBroadcast(ctx.getSource(), "[EcoSystem] Sky tint → §e#" + String.format("%06X", skyTint));
        return 1;
    }

    // ── spawn ─────────────────────────────────────────────────────────────────

    private static int executeSpawnStatus(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168   src    = ctx.getSource();
        class_3222   player = src.method_9207();
        if (player == null) {
            src.method_9213(new class_2585("Must be a player."));
            return 0;
        }
        class_3218   world = player.method_14220();
        var          pos   = player.method_24515();
        FabricEcoLevel level = new FabricEcoLevel(world);

        // getModifiers takes block coordinates; the result may be null, and when present its first
        // three entries are printed as the passive, neutral and hostile multipliers.
        float[] mods = EcoSpawnManager.getModifiers(level, pos.method_10263(), pos.method_10260());
        var chunk  = FabricChunkEnvManager.get(world, pos.method_10263(), pos.method_10260());
        ChunkState cs = chunk.getChunkState();

        send(src, "§a[EcoSystem] Spawn Status §7chunk (" + (pos.method_10263()>>4) + "," + (pos.method_10260()>>4) + ") state=§e" + cs);
        if (mods != null) {
            send(src, "  Passive §fx" + String.format("%.2f", mods[0]) +
                " §7Neutral §fx" + String.format("%.2f", mods[1]) +
                " §7Hostile §fx" + String.format("%.2f", mods[2]));
        }
        // Shows the flag that executeSpawnReset sets.
        if (EcoSpawnManager.isSessionReset()) send(src, "  §c[Session reset active]");
        return 1;
    }

    private static int executeSpawnHistory(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        List<String> history = EcoSpawnManager.getSpawnHistory();
        if (history.isEmpty()) {
            send(ctx.getSource(), "[EcoSystem] No spawn history.");
            return 1;
        }
        send(ctx.getSource(), "§a[EcoSystem] Spawn History:");
        // Prints from the last list element back to the first.
        for (int i = history.size() - 1; i >= 0; i--) {
            send(ctx.getSource(), "  §7" + history.get(i));
        }
        return 1;
    }

    private static int executeSpawnReset(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // Only sets the flag; no command here sets it back to false, so the override stays for as
        // long as EcoSpawnManager keeps the flag.
        EcoSpawnManager.setSessionReset(true);
        sendBroadcast(ctx.getSource(), "[EcoSystem] Spawn multipliers overridden to §e1.0§r for this session");
        return 1;
    }

    // ── drops ─────────────────────────────────────────────────────────────────

    private static int executeDropStatus(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168 src = ctx.getSource(); class_3222 player = src.method_9207(); if (player == null) { src.method_9213(new class_2585("Must be a player.")); return 0; }
        class_3218 world = player.method_14220(); var pos = player.method_24515();
        FabricEcoLevel level = new FabricEcoLevel(world);
        // Must return a non-null array with one entry per DropCategory, indexed by ordinal in
        // declaration order; the loop below reads it without a null check.
        float[] mults = EcoDropManager.getMultipliers(level, pos.method_10263(), pos.method_10260());
        var chunk = FabricChunkEnvManager.get(world, pos.method_10263(), pos.method_10260());
        ChunkState cs = chunk.getChunkState();
        // The category comes from the dimension score, not from the local biome, and feeds the
        // bonus and penalty lookups together with the chunk state.
        HealthCategory hc = HealthCategory.fromScore(FabricEcoDimensionData.getForWorld(world).getDimensionData().getHealthScore());
        send(src, "§a[EcoSystem] Drop Status §7chunk (" + (pos.method_10263()>>4) + "," + (pos.method_10260()>>4) + ") state=§e" + cs + " §7health=" + hc.name());
        if (EcoDropManager.isSessionReset()) send(src, "  §c[Session reset active]");
        // Per-category breakdown
        for (DropCategory dc : DropCategory.values()) {
            float m = mults[dc.ordinal()];
            float bonus   = DropModifierProfile.getBonusDropChance(cs, hc, dc);
            float penalty = DropModifierProfile.getPenaltyDropChance(cs, hc, dc);
            // Colour follows the multiplier: above 1 green, below 1 red, exactly 1 grey. Chances
            // print as whole percents with half-up rounding, so 0.125 shows as 13%.
            String col = m > 1f ? "§a" : m < 1f ? "§c" : "§7";
            send(src, "  §f" + dc.name() + " qty=" + col + String.format("%.2f", m) +
                " §7bonus=" + String.format("%.0f%%", bonus * 100) +
                " penalty=" + String.format("%.0f%%", penalty * 100));
        }
        return 1;
    }

    private static int executeDropHistory(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        List<String> history = EcoDropManager.getDropHistory();
        if (history.isEmpty()) { send(ctx.getSource(), "[EcoSystem] No drop history."); return 1; }
        send(ctx.getSource(), "§a[EcoSystem] Drop History:");
        // Printed last element first, as in executeSpawnHistory.
        for (int i = history.size() - 1; i >= 0; i--) send(ctx.getSource(), "  §7" + history.get(i));
        return 1;
    }

    private static int executeDropReset(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // Only sets the flag; as with spawns, nothing here clears it.
        EcoDropManager.setSessionReset(true);
        sendBroadcast(ctx.getSource(), "[EcoSystem] Drop multipliers overridden to §e1.0§r for this session");
        return 1;
    }

    /**
     * Spawns count copies of the entity around the player and tags each so the spawn handler
     * treats it as already handled; count is already bounded to 1..100.
     */
    private static int executeSpawnTest(CommandContext<class_2168> ctx, String mobId, int count) throws CommandSyntaxException {
        class_2168   src    = ctx.getSource();
        class_3222   player = src.method_9207();
        if (player == null) {
            src.method_9213(new class_2585("Must be a player."));
            return 0;
        }
        class_3218   world = player.method_14220();
        var          pos   = player.method_24515();

        // The id from the argument is turned back into a class_2960 and looked up; an empty
        // Optional ends with an error and 0 before anything spawns.
        var entityType = class_2378.field_11145.method_17966(new class_2960(mobId));
        if (entityType.isEmpty()) {
            src.method_9213(new class_2585("Unknown entity: " + mobId));
            return 0;
        }

        int spawned = 0;
        for (int i = 0; i < count; i++) {
            class_1297 entity = entityType.get().method_5883(world);
            // A null result is skipped without counting, so spawned can end up below count.
            if (entity == null) continue;
            // Offsets are uniform in [-1.5, 1.5) around the block centre (+0.5): nextDouble 0.9
            // gives 0.9*3-1.5 = 1.2. The y value is the block y, and the last two arguments are a
            // random float in [0, 360) and 0.
            double ox = (world.method_8409().nextDouble() * 3.0) - 1.5;
            double oz = (world.method_8409().nextDouble() * 3.0) - 1.5;
            entity.method_5808(pos.method_10263() + 0.5 + ox,
                    pos.method_10264(),
                    pos.method_10260() + 0.5 + oz,
                    world.method_8409().nextFloat() * 360f, 0f);
            // Tagged as handled before it is added, so the EcoSystem spawn modifiers are never
            // consulted, as the message states.
            entity.method_5780(FabricSpawnHandler.HANDLED_TAG);
            world.method_8649(entity);
            spawned++;
        }
        sendBroadcast(src, "§a[EcoSystem] Spawned §e" + spawned + "x §f" + mobId + " §7(EcoSystem rules ignored)");
        return 1;
    }

    private static int executeSpawnSimulate(CommandContext<class_2168> ctx, String mobId) throws CommandSyntaxException {
        class_2168   src    = ctx.getSource();
        class_3222   player = src.method_9207();
        if (player == null) { src.method_9213(new class_2585("Must be a player.")); return 0; }
        class_3218   world = player.method_14220();
        var          pos   = player.method_24515();
        FabricEcoLevel level = new FabricEcoLevel(world);

        var chunk = FabricChunkEnvManager.get(world, pos.method_10263(), pos.method_10260());
        // Special rules are checked first and end with a fixed 0.00 report, so getModifier is
        // never called for a mob they block.
        if (EcoSpawnRules.isBlockedBySpecialRule(chunk.getChunkState(), mobId)) {
            send(src, "§c[EcoSystem] " + mobId + " → modifier 0.00 → BLOCKED (special rule)");
            return 1;
        }

        // isNight is the negation of world.method_8530(); the final argument to getModifier is a
        // constant false.
        boolean isNight = !world.method_8530();
        float modifier = EcoSpawnManager.getModifier(level, pos.method_10263(), pos.method_10260(), mobId, isNight, false);

        // Three bands: 0 or less is BLOCKED; 1 or more is ALLOWED, with an attempts suffix only
        // when the integer part exceeds 1 (2.7 shows x2 attempts, 1.9 none); values in between are
        // a chance, so 0.35 shows 35%.
        String result = modifier <= 0f ? "§cBLOCKED"
                : modifier >= 1f ? "§aALLOWED" + (((int) modifier) > 1 ? " (x" + (int) modifier + " attempts)" : "")
                : "§eALLOWED §7(chance " + String.format("%.0f%%", modifier * 100f) + ")";
        send(src, "§a[EcoSystem] §f" + mobId + " §7→ modifier §f" + String.format("%.2f", modifier) + " §7→ " + result);
        return 1;
    }

    /**
     * Computes quantity, bonus and penalty straight from DropModifierProfile with the chunk state
     * and the dimension category, not through EcoDropManager.getMultipliers as executeDropStatus
     * does.
     */
    private static int executeDropsSimulate(CommandContext<class_2168> ctx, String id) throws CommandSyntaxException {
        class_2168 src = ctx.getSource(); class_3222 player = src.method_9207(); if (player == null) { src.method_9213(new class_2585("Must be a player.")); return 0; }
        class_3218 world = player.method_14220(); var pos = player.method_24515();
        DropCategory dc = DropCategory.of(id);
        // An id with no DropCategory is reported through send rather than as an error, and returns
        // 0.
        if (dc == null) { send(src, "§c[EcoSystem] No drop category for: " + id); return 0; }
        var chunk = FabricChunkEnvManager.get(world, pos.method_10263(), pos.method_10260());
        ChunkState cs = chunk.getChunkState();
        HealthCategory hc = HealthCategory.fromScore(FabricEcoDimensionData.getForWorld(world).getDimensionData().getHealthScore());
        float qty     = DropModifierProfile.getQuantityMultiplier(cs, hc, dc);
        float bon     = DropModifierProfile.getBonusDropChance(cs, hc, dc);
        float pen     = DropModifierProfile.getPenaltyDropChance(cs, hc, dc);
        String qCol   = qty > 1f ? "§a" : qty < 1f ? "§c" : "§7";
        send(src, "§a[EcoSystem] §f" + id + " §7→ category=§e" + dc.name());
        send(src, "  state=§e" + cs.name() + " §7health=§e" + hc.name());
        send(src, "  qty: " + qCol + "x" + String.format("%.2f", qty) +
            " §7| bonus: §a" + String.format("%.0f%%", bon * 100) +
            " §7| penalty: §c" + String.format("%.0f%%", pen * 100));
        return 1;
    }

    /**
     * Rolls ten sample outcomes with a fresh Random; nothing is dropped or recorded.
     */
    private static int executeDropsTest(CommandContext<class_2168> ctx, String id) throws CommandSyntaxException {
        class_2168 src = ctx.getSource(); class_3222 player = src.method_9207(); if (player == null) { src.method_9213(new class_2585("Must be a player.")); return 0; }
        class_3218 world = player.method_14220(); var pos = player.method_24515();
        DropCategory dc = DropCategory.of(id);
        if (dc == null) { send(src, "§c[EcoSystem] No drop category for: " + id); return 0; }
        var chunk = FabricChunkEnvManager.get(world, pos.method_10263(), pos.method_10260());
        ChunkState cs = chunk.getChunkState();
        HealthCategory hc = HealthCategory.fromScore(FabricEcoDimensionData.getForWorld(world).getDimensionData().getHealthScore());
        float qty = DropModifierProfile.getQuantityMultiplier(cs, hc, dc);
        float bon = DropModifierProfile.getBonusDropChance(cs, hc, dc);
        float pen = DropModifierProfile.getPenaltyDropChance(cs, hc, dc);
        // The header shows the category, chunk state and dimension category once, for all ten
        // trials.
        send(src, "§a[EcoSystem] 10 simulations — §f" + id + " §7(" + dc.name() + " | " + cs.name() + "+" + hc.name() + ")");
        Random rng = new Random();
        for (int i = 1; i <= 10; i++) {
            int base  = (int) qty;
            // A fractional quantity becomes the chance of one extra item: qty 1.4 gives base 1 and
            // a count of 2 when the roll is below 0.4, else 1; qty 0.6 gives 0 or 1.
            int count = base + (rng.nextFloat() < (qty - base) ? 1 : 0);
            // Bonus and penalty use separate rolls, so one trial can show both tags.
            String bonTag = rng.nextFloat() < bon ? " §a+bonus" : "";
            String penTag = rng.nextFloat() < pen ? " §cpenalty" : "";
            send(src, "  §7[" + i + "] qty: §f" + count + bonTag + penTag);
        }
        return 1;
    }

    // ── chunk set state ───────────────────────────────────────────────────────

    private static int executeChunkSetState(CommandContext<class_2168> ctx, String stateName) throws CommandSyntaxException {
        class_2168   src    = ctx.getSource();
        class_3222   player = src.method_9207();
        if (player == null) {
            src.method_9213(new class_2585("Must be a player."));
            return 0;
        }
        class_3218   world = player.method_14220();
        var          pos   = player.method_24515();
        var          data  = FabricChunkEnvManager.get(world, pos.method_10263(), pos.method_10260());

        // Case-insensitive match; each named state sets exploitation to a preset value and zeroes
        // the other three counters, and the resulting state is whatever getChunkState derives from
        // them. An unknown name is rejected in default before any setter runs, so the chunk is
        // left unchanged.
        switch (stateName.toUpperCase()) {
            case "INTACT" -> {
                data.setExploitation(0);
                data.setViolence(0);
                data.setSoin(0);
                data.setPresence(0);
            }
            case "STRESSED" -> {
                data.setExploitation(166);
                data.setViolence(0);
                data.setSoin(0);
                data.setPresence(0);
            }
            case "DAMAGED" -> {
                data.setExploitation(375);
                data.setViolence(0);
                data.setSoin(0);
                data.setPresence(0);
            }
            case "EXHAUSTED" -> {
                data.setExploitation(667);
                data.setViolence(0);
                data.setSoin(0);
                data.setPresence(0);
            }
            default -> {
                src.method_9213(new class_2585("Unknown state. Use: INTACT, STRESSED, DAMAGED, EXHAUSTED"));
                return 0;
            }
        }
        // State and score are read back after the setters, so the message shows what the new
        // counters produce.
        sendBroadcast(src, "§a[EcoSystem] Chunk state → §e" + data.getChunkState().name() +
            " §7(score=" + String.format("%.1f", data.getDegradationScore()) + ")");
        return 1;
    }

    private static int executeChunkSetCounter(CommandContext<class_2168> ctx, String counter, int value) throws CommandSyntaxException {
        class_2168   src    = ctx.getSource();
        class_3222   player = src.method_9207();
        if (player == null) {
            src.method_9213(new class_2585("Must be a player."));
            return 0;
        }
        class_3218   world = player.method_14220();
        var          pos   = player.method_24515();
        var          data  = FabricChunkEnvManager.get(world, pos.method_10263(), pos.method_10260());

        // counter is always one of the four literals wired in the tree and value is already
        // bounded to 0..1000; only the named counter changes, the others keep their values.
        switch (counter) {
            case "exploitation" -> data.setExploitation(value);
            case "violence"     -> data.setViolence(value);
            case "soin"         -> data.setSoin(value);
            case "presence"     -> data.setPresence(value);
        }
        sendBroadcast(src, "§a[EcoSystem] §f" + counter + " §7→ §e" + value +
            " §7(state=" + data.getChunkState().name() +
            " score=" + String.format("%.1f", data.getDegradationScore()) + ")");
        return 1;
    }
}
