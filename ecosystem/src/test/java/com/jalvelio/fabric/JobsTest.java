/*
 * Runs each user job end to end on the single game TestGame boots, through the paths players use:
 * commands, block breaks, item use, spawns, packets and drawn frames. JUnit runs the tests in
 * method-name order, and they share the world, the player, the client and static flags such as the
 * session resets, so each test puts back what it changes, mostly in finally blocks. Small helpers
 * address one block per chunk (10, k), place and read blocks by id, build mobs, capture the
 * EcoSystem logger's lines and pick the HUD panel's fill out of a drawn frame.
 */
package com.jalvelio.fabric;

import static com.jalvelio.fabric.TestGame.GAME;
import static com.jalvelio.fabric.TestGame.frames;
import static com.jalvelio.fabric.TestGame.player;
import static com.jalvelio.fabric.TestGame.run;
import static com.jalvelio.fabric.TestGame.ticks;
import static com.jalvelio.util.HealthCategory.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalvelio.capability.ChunkEnvironmentData;
import com.jalvelio.client.EcoClientCache;
import com.jalvelio.client.EcoClientConfig;
import com.jalvelio.data.DimensionEcoData;
import com.jalvelio.fabric.capability.ChunkEnvironmentState;
import com.jalvelio.fabric.event.FabricEventHandler;
import com.jalvelio.fabric.network.EcoNetworkHandler;
import com.jalvelio.network.EcoAtmospherePacket;
import com.jalvelio.network.EcoBiomeStatusPacket;
import com.jalvelio.world.AtmosphereProfile;
import com.jalvelio.world.EcoDropManager;
import com.jalvelio.world.EcoSpawnManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.LongSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.IntStream;

import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** One test per job of JOBS.md, started where its users start it, on the game TestGame booted. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class JobsTest {

    private static final class_1268 MAIN = class_1268.field_5808;

    static class_3218 ow() {
        return TestGame.overworld();
    }

    /** The operator player types "/ecosystem args". */
    static List<String> eco(String args) {
        return run("ecosystem " + args);
    }

    static class_3218 world(String path) {
        // Finds a level by the path part of its id, such as the_nether; an unknown path throws
        // instead of returning null.
        for (class_3218 w : GAME.server.method_3738()) if (w.method_27983().method_29177().method_12832().equals(path)) return w;
        throw new IllegalArgumentException(path);
    }

    static ChunkEnvironmentData env(class_3218 w, int cx, int cz) {
        // Each call for the same level and chunk returns the same data object (see job23), so a
        // test can hold it and watch later changes.
        return ChunkEnvironmentState.get(w, new class_1923(cx, cz));
    }

    /** Counters as "E/V/S/P". */
    static String c(ChunkEnvironmentData d) {
        return d.getExploitation() + "/" + d.getViolence() + "/" + d.getSoin() + "/" + d.getPresence();
    }

    static class_1792 item(String id) {
        return class_2378.field_11142.method_10223(new class_2960(id));
    }

    static void put(class_2338 p, String block) {
        ow().method_8652(p, class_2378.field_11146.method_10223(new class_2960(block)).method_9564(), 3);
    }

    static String block(class_2338 p) {
        return class_2378.field_11146.method_10221(ow().method_8320(p).method_26204()).toString();
    }

    /** A block of chunk (10, k). */
    static class_2338 at(int k) {
        // x = 168 lies in chunk 10 and z = 16k + 8 in the middle of chunk k, so each action of
        // job02 counts in its own chunk.
        return new class_2338(168, 64, 16 * k + 8);
    }

    /** The player uses an item on the top face of a block. */
    static void use(String item, class_2338 p) {
        // A fresh stack of the item goes in the hand before each use, so every use acts with
        // exactly that item.
        player().setStackInHand(MAIN, new class_1799(item(item)));
        ow().useItemOnBlock(player(), MAIN, new class_3965(null, class_2350.field_11036, p, false));
    }

    static void feed(class_1297 animal) {
        player().setStackInHand(MAIN, new class_1799(item("wheat")));
        ow().useItemOnEntity(player(), MAIN, animal, null);
    }

    @SuppressWarnings("unchecked")
    static <T extends class_1297> T mob(String id, class_2338 p) {
        T e = (T) class_2378.field_11145.method_10223(new class_2960(id)).method_5883(ow());
        // The mob stands at the block's centre, 0.5 in on x and z.
        e.method_5808(p.method_10263() + 0.5, p.method_10264(), p.method_10260() + 0.5, 0f, 0f);
        return e;
    }

    static void moveTo(double x, double z) {
        player().method_5808(x, 64, z, 0f, 0f);
    }

    /** Discards the mobs in chunk column cx. */
    static void clearMobs(int cx) {
        // Walks a copy so that discarding entities inside the loop does not change the collection
        // being walked; the player is never discarded.
        for (class_1297 e : List.copyOf(ow().getEntities())) if (!(e instanceof class_3222) && e.method_31477() >> 4 == cx) e.method_31472();
    }

    /** "LEVEL message" of each EcoSystem log line while r runs. */
    static List<String> logs(Runnable r) {
        List<String> out = new ArrayList<>();
        Handler h = new Handler() {
            // Keeps level and message only, the form the asserts match, such as "WARNING
            // [EcoSystem] ALERT ...".
            @Override public void publish(LogRecord l) { out.add(l.getLevel() + " " + l.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        Logger log = Logger.getLogger("EcoSystem");
        log.addHandler(h);
        // The handler comes off even when r throws, so no later log line reaches this list.
        try { r.run(); } finally { log.removeHandler(h); }
        return out;
    }

    /** Draws a HUD frame; the 68x14 panel fill, or null. */
    static int[] panel() {
        GAME.client.renderHud(0f);
        // Fills are {x1, y1, x2, y2, colour}; the panel is the first fill exactly 68 wide and 14
        // high, and null means no panel was drawn.
        return class_332.getFills().stream().filter(f -> f[2] - f[0] == 68 && f[3] - f[1] == 14).findFirst().orElse(null);
    }

    static boolean filled(int... fill) {
        // The match is exact, colour included.
        return class_332.getFills().stream().anyMatch(f -> Arrays.equals(f, fill));
    }

    /** Ticks until a recovery pass has just run (a probe chunk's care drops). */
    static void syncRecovery() {
        ChunkEnvironmentData probe = env(ow(), 30, 30);
        // The probe's care only falls on a recovery pass, which comes every 200 ticks (see job03);
        // once it falls, the next pass is 200 ticks away, so a test reads its raw counts before
        // any recovery touches them.
        probe.setSoin(500);
        while (probe.getSoin() == 500) ticks(1);
    }

    @Test
    void job01Boot() throws Exception {
        String cfg = Files.readString(TestGame.CONFIG_DIR.resolve("ecosystem-debug.properties"));
        // Each default is checked on its own, so a failure names the missing line.
        for (String l : "debug=false fastTickInterval=100 mediumTickInterval=600 slowTickInterval=6000".split(" ")) assertTrue(cfg.contains(l), l);
        class_1792 antenna = item("ecosystem:antenna");
        assertEquals("ecosystem:main", antenna.getGroup().getId().toString());
        assertSame(class_1802.field_27070, antenna.getGroup().getIcon().method_7909());
        // A level-4 source gets result 1 from the queue status command.
        assertEquals(1, GAME.server.runCommand(new class_2168(null, ow(), 4), "ecosystem queue status"));
        // The HUD panel is drawn right after boot.
        assertNotNull(panel());
    }

    @Test
    void job02PlayerActions() {
        class_3218 w = ow();
        // Aligned with recovery, so the 111 ticks waited below see no recovery pass.
        syncRecovery();
        try {
            put(at(0), "coal_ore");
            w.breakBlock(player(), at(0));
            put(at(1), "oak_log");
            w.breakBlock(player(), at(1));
            put(at(2), "oak_log");
            use("iron_axe", at(2));
            use("bone_meal", at(3));
            use("flint_and_steel", at(4));
            use("water_bucket", at(5));
            put(at(6), "water");
            put(at(6).method_10093(class_2350.field_11033), "dirt");
            use("bucket", at(6).method_10093(class_2350.field_11033)); // the hit passes through the water
            String[] placed = {"oak_sapling", "poppy", "dirt", "beehive", "stone_bricks", "chest"};
            // Chunks 7 to 12 each get one placed block.
            for (int k = 0; k < placed.length; k++) use(placed[k], at(7 + k));
            // Grown wheat, age 7, is broken in chunks 13 and 14; chunk 14 is then replanted with
            // seeds.
            for (int k = 13; k <= 14; k++) {
                put(at(k), "wheat");
                w.setCropAge(at(k), 7);
                w.breakBlock(player(), at(k));
            }
            use("wheat_seeds", at(14).method_10093(class_2350.field_11033));
            class_1429 hurt = mob("cow", at(15)), adult = mob("cow", at(16)), loved = mob("cow", at(17));
            hurt.setHealth(10f);
            // The heal counts care 8 in chunk 15; the second feed, though the cow is in love, adds
            // nothing during the cooldown.
            feed(hurt);
            hurt.setHealth(20f);
            hurt.setInLove(true);
            feed(hurt); // feeding shares the heal's 200-tick cooldown
            feed(adult);
            loved.setInLove(true);
            feed(loved);
            // A player's kill counts violence 12 in chunk 18, and a zombie killed by a creeper
            // still counts 8 in chunk 19.
            w.killEntity(mob("cow", at(18)), new class_1282(player()));
            w.killEntity(mob("zombie", at(19)), new class_1282(mob("creeper", at(19))));
            w.startSleeping(player(), at(20));
            // Chunk 21 starts at 695 so the ore's 15 brings it to 710, score 71, past the
            // EXHAUSTED bound of 65, which logs the ALERT warning.
            env(w, 10, 21).setExploitation(695);
            put(at(21), "coal_ore");
            assertTrue(logs(() -> w.breakBlock(player(), at(21))).contains("WARNING [EcoSystem] ALERT E=710 V=0 S=0 P=0 state=EXHAUSTED"));
            ticks(10);
            // Chunk 13's wheat harvest is not yet counted after ten ticks and counts as 8 on the
            // eleventh.
            assertEquals("0/0/0/0", c(env(w, 10, 13)));
            ticks(1);
            assertEquals("8/0/0/0", c(env(w, 10, 13)));
            moveTo(168.5, 16 * 22 + 8.5);
            // Standing 100 ticks in chunk 22 counts presence 2 there.
            ticks(100);
            // Expected counters of chunks 0 to 22 in the order of the actions above: coal ore
            // gives exploitation 15, an oak log 10, bone meal care 12; chunk 14 ends at zero since
            // seeds went in after its harvest.
            assertEquals(List.of("15/0/0/0", "10/0/0/0", "10/0/0/0", "0/0/12/0", "0/15/0/0", "0/0/8/0", "6/0/0/0",
                    "0/0/15/0", "0/0/8/0", "0/0/5/0", "0/0/10/0", "5/0/0/0", "0/0/0/3", "8/0/0/0", "0/0/0/0",
                    "0/0/8/0", "0/0/10/0", "0/0/6/0", "0/12/0/0", "0/8/0/0", "0/0/0/5", "710/0/0/0", "0/0/0/2"),
                    IntStream.range(0, 23).mapToObj(k -> c(env(w, 10, k))).toList());
        } finally {
            moveTo(0.5, 0.5);
            player().setStackInHand(MAIN, class_1799.field_8037);
            // Put back by hand, as 710 would leave chunk 21 EXHAUSTED for later tests.
            env(w, 10, 21).setExploitation(0);
        }
    }

    @Test
    void job03Recovery() {
        syncRecovery();
        ChunkEnvironmentData d = env(ow(), 29, 0);
        d.setExploitation(100);
        d.setViolence(100);
        d.setSoin(100);
        d.setPresence(100);
        ticks(199);
        // After 199 ticks the next pass has not come yet.
        assertEquals("100/100/100/100", c(d));
        ticks(201); // two passes: violence decays on one of them
        // Each pass took one from exploitation, care and presence, and violence lost two on its
        // single decay, so all four read 98.
        assertEquals("98/98/98/98", c(d));
    }

    @Test
    void job04DimensionDataSaved() {
        Map<String, class_2487> storage = new HashMap<>();
        MinecraftServer first = new MinecraftServer(true, storage);
        first.start();
        class_3218 w = first.method_30002();
        // Exploitation 600 scores 60, so plains health and then dimension health read 100 − 60 =
        // 40, STRESSED.
        env(w, 0, 0).setExploitation(600);
        first.runCommand(new class_2168(null, w, 4), "ecosystem simulate propagation");
        assertTrue(logs(first::stop).contains("INFO [EcoSystem] World unloaded + data marked dirty: minecraft:overworld"));
        // Stopping the server wrote one plains entry and the _dimension entry under the
        // overworld's key.
        assertEquals(Set.of("minecraft:plains", "_dimension"), storage.get("minecraft:overworld/ecosystem_biome_data").method_10541());

        MinecraftServer second = new MinecraftServer(true, storage);
        // A second server on the same map must load one biome and one chunk and report the same
        // health of 40.
        assertTrue(logs(second::start).contains("INFO [EcoSystem] World loaded: minecraft:overworld | biomes=1 chunks=1"));
        class_2168 src = new class_2168(null, second.method_30002(), 4);
        second.runCommand(src, "ecosystem status dimension");
        assertEquals(List.of("[EcoSystem] Dimension: minecraft:overworld", "  healthScore=40.0 [STRESSED]",
                "  biomes=1  chunks=1", "  Most degraded:", "    minecraft:plains score=40.0 [STRESSED]"), src.getFeedback());
    }

    @Test
    void job05ChunkLoadDimensionData() throws Exception {
        // Reads FabricEventHandler's private static dimensionData map by reflection.
        Field f = FabricEventHandler.class.getDeclaredField("dimensionData");
        f.setAccessible(true);
        Map<?, ?> data = (Map<?, ?>) f.get(null);
        class_3218 nether = world("the_nether");
        nether.loadChunk(10, 0);
        Object created = data.get("minecraft:the_nether");
        // The first nether chunk load creates a fresh DimensionEcoData for that dimension; the
        // next load reuses the same object.
        assertEquals(new DimensionEcoData("minecraft:the_nether"), created);
        nether.loadChunk(11, 0);
        assertSame(created, data.get("minecraft:the_nether"));
    }

    @Test
    void job06EcoTickLoop() {
        class_3218 w = ow(), end = world("the_end");
        w.loadChunk(20, 0);
        w.setBiome(20, 0, "minecraft:desert");
        class_2338 grass = new class_2338(321, 63, 8);
        put(grass, "grass_block");
        ChunkEnvironmentData desert = env(w, 20, 0), endChunk = env(end, 10, 0);
        // Exploitation 1000 scores 100 and makes the desert chunk EXHAUSTED.
        desert.setExploitation(1000);
        endChunk.setExploitation(700); // the end becomes DEGRADED
        // A STABLE atmosphere with its own tint goes out first; the cache asserts below pass only
        // if the tick loop replaced it with the profile of the current category.
        EcoNetworkHandler.sendAtmosphereToPlayer(player(), new EcoAtmospherePacket(STABLE, 0x0A0A0A, 0.2f, 0));
        moveTo(328.5, 8.5);
        try {
            // All three loops run every 4 ticks, so 200 ticks give many rounds of each.
            eco("tick fast 4");
            eco("tick medium 4");
            eco("tick slow 4");
            ticks(200);
            // The exhausted chunk's grass at (321, 63, 8) has turned to coarse dirt.
            assertEquals("minecraft:coarse_dirt", block(grass));
            List<String> biome = eco("status biome minecraft:desert");
            assertNotEquals("  chunks=0", biome.get(6));
            // The biome's health line ends with the category the client last received.
            assertTrue(biome.get(5).endsWith("[" + EcoClientConfig.getEffectiveCategory() + "]"), biome.get(5));
            assertNotEquals(THRIVING, EcoClientConfig.getEffectiveCategory());
            // DEGRADED brings rain without thunder, as EcoWeatherController does.
            assertTrue(end.isRaining() && !end.isThundering());
            AtmosphereProfile p = AtmosphereProfile.forCategory(EcoClientCache.currentDimensionCategory);
            assertEquals(p.skyTint, EcoClientCache.currentSkyTint);
            assertEquals(p.fogDensity, EcoClientCache.currentFogDensity);
        } finally {
            // Undoes the intervals, the position, both chunks' counters and both dimensions'
            // aggregated data, so later tests start from clean health.
            eco("tick reset");
            moveTo(0.5, 0.5);
            desert.setExploitation(0);
            endChunk.setExploitation(0);
            eco("simulate propagation");
            run(new class_2168(null, end, 4), "ecosystem simulate propagation");
            end.method_27910(0, 0, false, false);
            eco("atmosphere reset");
        }
    }

    @Test
    void job07Spawns() {
        class_3218 w = ow();
        w.loadChunk(14, 0);
        // Exploitation 1000 makes chunk 14 EXHAUSTED.
        env(w, 14, 0).setExploitation(1000);
        long time = w.method_8532();
        try {
            class_1297 cow = mob("cow", new class_2338(232, 64, 8)), villager = mob("villager", new class_2338(233, 64, 8));
            w.method_8649(cow);
            w.method_8649(villager);
            // EXHAUSTED land bans passive mobs outright through EcoSpawnRules, so the cow's
            // modifier is 0 and its spawn is cancelled; the villager's is not.
            assertTrue(cow.isRemoved());
            assertFalse(villager.isRemoved());
            assertEquals("  minecraft:cow at (232,8) minecraft:plains: modifier 0.00 -> cancelled", eco("spawn history").get(1));
            w.setTimeOfDay(14000); // night on exhausted land: at least one extra zombie
            // Hostile modifier on EXHAUSTED land at night: 1.8 × 1.25 = 2.25 before the dimension
            // factor, and even THRIVING's 0.9 leaves 2.025, so the zombie gets copies.
            w.method_8649(mob("zombie", new class_2338(234, 64, 8)));
            LongSupplier zombies = () -> w.getEntities().stream().filter(e -> e instanceof class_1588 && e.method_31477() == 234).count();
            long loaded = zombies.getAsLong();
            assertTrue(loaded >= 2);
            w.unloadChunk(14, 0);
            w.loadChunk(14, 0); // saved mobs load again: they are neither cancelled nor copied again
            assertEquals(loaded, zombies.getAsLong());
        } finally {
            // Puts back the time of day, the mobs and the counter.
            w.setTimeOfDay(time);
            clearMobs(14);
            env(w, 14, 0).setExploitation(0);
        }
    }

    /** The drops as the drop history writes them. */
    static String describe(List<class_1799> drops) {
        // Writes the first stack only, as the history does for one stack; each drop here starts as
        // a single stack.
        return drops.isEmpty() ? "nothing" : drops.get(0).method_7947() + "x " + drops.get(0).method_7909();
    }

    @Test
    void job08Drops() {
        class_3218 w = ow();
        w.loadChunk(15, 0);
        // 375 scores 37.5, inside DAMAGED, which runs from 35 to 65.
        env(w, 15, 0).setExploitation(375);
        class_2338 ore = new class_2338(248, 64, 8);
        put(ore, "iron_ore");
        List<class_1799> drops = w.breakBlock(player(), ore);
        String top = eco("drops history").get(1);
        // Health is left open in the pattern, and the drops are read back rather than predicted:
        // with a STABLE dimension ORES lose 0.35 × 0.5 = 0.175, so quantity 0.825 and a 17.5%
        // penalty chance.
        assertTrue(top.matches("  minecraft:iron_ore \\[ORES DAMAGED/[A-Z]+\\] 1x minecraft:iron_ore -> " + describe(drops)), top);
        drops = w.killEntity(mob("cow", ore), new class_1282(player()));
        top = eco("drops history").get(1);
        assertTrue(top.matches("  minecraft:cow \\[FARM_ANIMALS DAMAGED/[A-Z]+\\] 1x minecraft:beef -> " + describe(drops)), top);
        env(w, 15, 0).setExploitation(0);
    }

    @Test
    void job09Status() {
        class_3218 w = ow();
        w.setBiome(16, 0, "minecraft:taiga");
        class_2338 ore = new class_2338(264, 64, 8);
        put(ore, "coal_ore");
        moveTo(264.5, 8.5);
        try {
            w.breakBlock(player(), ore);
            List<String> s = eco("status");
            // One coal ore gives exploitation 15, score 1.5, still INTACT.
            assertEquals(List.of("[EcoSystem] Chunk (16, 0)", "  E=15 V=0 S=0 P=0 state=INTACT", "  State: INTACT (score: 1.5)"), s.subList(0, 3));
            assertTrue(s.get(3).startsWith("[EcoSystem] Biome minecraft:taiga ["), s.get(3));
            assertTrue(s.get(6).startsWith("  dim=minecraft:overworld health="), s.get(6));
            // Biome values only change once propagation aggregates the chunk.
            eco("simulate propagation");
            List<String> b = eco("status biome minecraft:taiga");
            assertEquals("[EcoSystem] Biome: minecraft:taiga", b.get(0));
            assertTrue(b.contains("  exploitation=15.0") && b.contains("  chunks=1"), b.toString());
            List<String> d = eco("status dimension");
            assertEquals("[EcoSystem] Dimension: minecraft:overworld", d.get(0));
            assertTrue(d.get(2).matches("  biomes=\\d+  chunks=\\d+"), d.get(2));
        } finally {
            moveTo(0.5, 0.5);
        }
    }

    @Test
    void job10Debug() {
        class_3218 w = ow();
        try {
            assertEquals(List.of("[EcoSystem] Debug ON"), eco("debug on"));
            // With debug on, a chunk load logs a FINE line.
            assertTrue(logs(() -> w.loadChunk(12, 1)).contains("FINE [EcoSystem] Fabric chunk loaded: minecraft:overworld"));
            assertEquals(List.of("[EcoSystem] Debug OFF"), eco("debug off"));
            // With debug off, chunk loads log nothing at all.
            assertEquals(List.of(), logs(() -> w.loadChunk(12, 2)));
        } finally {
            eco("debug off");
        }
    }

    @Test
    void job11TickIntervals() {
        class_3218 w = ow();
        w.setBiome(22, 0, "minecraft:forest");
        ChunkEnvironmentData d = env(w, 22, 0);
        String line = "status biome minecraft:forest";
        try {
            List<String> before = eco(line);
            d.setExploitation(600);
            // With the slow interval at 1, the next tick aggregates and the biome status changes.
            assertEquals(List.of("[EcoSystem] slow tick → 1"), eco("tick slow 1"));
            ticks(1);
            List<String> aggregated = eco(line);
            assertNotEquals(before, aggregated);
            assertEquals(List.of("[EcoSystem] Tick intervals reset"), eco("tick reset"));
            d.setExploitation(0);
            // If the next tick would be a slow tick at the default 6000, one tick is spent first
            // so the checked tick does not aggregate; the status must then keep its aggregated
            // values though the chunk is back at 0.
            if ((w.method_8510() + 1) % 6000 == 0) ticks(1);
            ticks(1);
            assertEquals(aggregated, eco(line));
        } finally {
            eco("tick reset");
            d.setExploitation(0);
            eco("simulate propagation");
        }
    }

    @Test
    void job12SimulatePropagation() {
        ow().setBiome(18, 0, "minecraft:swamp");
        ChunkEnvironmentData d = env(ow(), 18, 0);
        moveTo(296.5, 8.5);
        try {
            d.setExploitation(1000);
            List<String> out = eco("simulate propagation");
            assertTrue(out.get(0).matches("\\[EcoSystem\\] Propagation done in \\d+ms"), out.get(0));
            assertTrue(out.get(1).matches("  dim: [A-Z]+ .* chunk\\(s\\) tracked"), out.get(1));
            // Exploitation 1000 scores 100, so the lone swamp chunk gives its biome health 0,
            // COLLAPSED.
            assertEquals(List.of("  local biome (minecraft:swamp)", "  E=1000 V=0 S=0 P=0 biome: COLLAPSED (0.0)"), out.subList(2, 4));
        } finally {
            d.setExploitation(0);
            eco("simulate propagation");
            moveTo(0.5, 0.5);
        }
    }

    @Test
    void job13ChunkCommands() {
        class_2338 top = new class_2338(5, 63, 5);
        int particles = ow().getParticles().size();
        try {
            // The exhausted preset leaves a score of 66.7, just past 65.
            assertEquals(List.of("[EcoSystem] Chunk state → EXHAUSTED (score=66.7)"), eco("chunk set state exhausted"));
            // Applying touches all 256 columns of chunk (0, 0), one particle each, and turns the
            // top grass to coarse dirt; lowering exploitation to 0 and applying again brings the
            // grass back.
            assertEquals(List.of("[EcoSystem] Chunk (0,0) → EXHAUSTED (256 blocks)"), eco("chunk apply"));
            assertEquals("minecraft:coarse_dirt", block(top));
            assertEquals(particles + 256, ow().getParticles().size());
            assertEquals(List.of("[EcoSystem] exploitation → 0 (state=INTACT score=0.0)"), eco("chunk set exploitation 0"));
            eco("chunk apply");
            assertEquals("minecraft:grass_block", block(top));
        } finally {
            eco("chunk set state intact");
            eco("chunk apply");
        }
    }

    @Test
    void job14QueueStatus() {
        // (-23.5, -23.5) lies in chunk (-2, -2), as does block (-24, 63, -24).
        moveTo(-23.5, -23.5);
        try {
            eco("chunk set state exhausted");
            eco("chunk apply");
            eco("chunk set state intact");
            // chunk reset brings back the grass the exhausted apply removed.
            assertEquals(List.of("[EcoSystem] Chunk (-2,-2) reset"), eco("chunk reset"));
            assertEquals("minecraft:grass_block", block(new class_2338(-24, 63, -24)));
            assertEquals(List.of("[EcoSystem] Queue: 0 pending | last batch: 64"),
                    run(new class_2168(null, ow(), 4), "ecosystem queue status"));
        } finally {
            moveTo(0.5, 0.5);
        }
    }

    @Test
    void job15HudCommands() {
        // A level-0 source with the player may still use the hud commands for its own HUD.
        class_2168 user = new class_2168(player(), ow(), 0);
        try {
            run(user, "ecosystem hud position bottom_right");
            assertEquals(List.of("[EcoSystem] HUD opacity -> 100%"), run(user, "ecosystem hud opacity 100"));
            frames(1); // the change reaches the player's client with the next client tick
            // Opacity 100 shows in the panel's colour at bottom right: 427 − 4 − 68 = 355 and 240
            // − 4 − 14 = 222.
            assertArrayEquals(new int[] {355, 222, 423, 236, 0xFF000000}, panel());
            assertEquals(List.of("[EcoSystem] HUD disabled"), run(user, "ecosystem hud off"));
            frames(1);
            assertNull(panel());
            run(user, "ecosystem hud on");
            run(new class_2168(new class_3222(ow(), "Guest"), ow(), 0), "ecosystem hud off"); // another player's HUD
            frames(1);
            assertNotNull(panel());
            assertEquals(List.of("[EcoSystem] HUD reset"), run(user, "ecosystem hud reset"));
            frames(1);
            // Reset returns the panel to the top-left corner with its default colour.
            assertArrayEquals(new int[] {4, 4, 72, 18, 0x99000000}, panel());
        } finally {
            eco("hud reset");
            frames(1);
        }
    }

    @Test
    void job16AtmosphereCommands() {
        class_3218 w = ow();
        try {
            assertEquals(List.of("[EcoSystem] Atmosphere forced to DEGRADED"), eco("atmosphere test degraded"));
            assertTrue(w.isRaining() && !w.isThundering());
            // Each check of the client cache waits 200 frames after the change.
            frames(200);
            assertEquals(0x181006, EcoClientCache.currentSkyTint);
            assertEquals(0.03f, EcoClientCache.currentFogDensity);
            // Setting the sky alone leaves fog density at 0, and setting the fog alone then leaves
            // the sky tint at 0.
            eco("atmosphere sky 0000FF");
            frames(200);
            assertEquals(0x0000FF, EcoClientCache.currentSkyTint);
            assertEquals(0f, EcoClientCache.currentFogDensity);
            eco("atmosphere fog 0.5");
            frames(200);
            assertEquals(0, EcoClientCache.currentSkyTint);
            assertEquals(0.5f, EcoClientCache.currentFogDensity);
            List<String> s = eco("atmosphere status");
            assertTrue(s.get(0).matches("\\[EcoSystem\\] Atmosphere: [A-Z]+") && s.get(1).matches("  Sky: #\\p{XDigit}{6}  Fog: \\d\\.\\d{3}"), s.toString());
            eco("atmosphere reset");
            // Reset ends the rain the DEGRADED test started.
            assertFalse(w.isRaining());
            frames(200);
            assertEquals(0f, EcoClientCache.currentFogDensity);
        } finally {
            w.method_27910(0, 0, false, false);
            eco("atmosphere reset");
        }
    }

    @Test
    void job17SpawnCommands() {
        ow().loadChunk(24, 0);
        moveTo(392.5, 8.5);
        String status = "[EcoSystem] Spawn Status chunk (24,0) state=EXHAUSTED";
        try {
            eco("chunk set state exhausted");
            List<String> s = eco("spawn status");
            assertEquals(status, s.get(0));
            assertTrue(s.get(1).startsWith("  Passive x"), s.get(1));
            // On EXHAUSTED land the cow meets the passive ban and is reported BLOCKED with
            // modifier 0.
            assertEquals(List.of("[EcoSystem] minecraft:cow → modifier 0.00 → BLOCKED (special rule)"), eco("spawn simulate minecraft:cow"));
            // spawn test bypasses the rules, so both cows appear despite the ban.
            assertEquals(List.of("[EcoSystem] Spawned 2x minecraft:cow (EcoSystem rules ignored)"), eco("spawn test minecraft:cow 2"));
            assertEquals(2, ow().getEntities().stream().filter(e -> e instanceof class_1429 && e.method_31477() >> 4 == 24).count());
            ow().method_8649(mob("zombie", new class_2338(392, 64, 8)));
            assertTrue(eco("spawn history").get(1).startsWith("  minecraft:zombie at (392"));
            eco("spawn reset");
            // After spawn reset each modifier reads 1 and the reset is flagged; simulate reports
            // 1.00 as the session reset returns 1 before any chunk rule is read.
            assertEquals(List.of(status, "  Passive x1.00 Neutral x1.00 Hostile x1.00", "  [Session reset active]"), eco("spawn status"));
            assertEquals(List.of("[EcoSystem] minecraft:zombie → modifier 1.00 → ALLOWED"), eco("spawn simulate minecraft:zombie"));
        } finally {
            // The session reset is a static flag that outlives the test, so it is cleared
            // directly.
            EcoSpawnManager.setSessionReset(false);
            clearMobs(24);
            eco("chunk set state intact");
            moveTo(0.5, 0.5);
        }
    }

    @Test
    void job18DropCommands() {
        ow().loadChunk(26, 0);
        moveTo(424.5, 8.5);
        try {
            eco("chunk set state damaged");
            List<String> s = eco("drops status");
            assertTrue(s.get(0).matches("\\[EcoSystem\\] Drop Status chunk \\(26,0\\) state=DAMAGED health=[A-Z]+"), s.get(0));
            // With STABLE health CROPS lose the full 0.35 on DAMAGED land: quantity 0.65, bonus 0%
            // and penalty 35%.
            assertTrue(s.get(1).matches("  CROPS qty=0\\.\\d\\d bonus=0% penalty=\\d+%"), s.get(1));
            // A header and one line for each of the five drop categories.
            assertEquals(6, s.size());
            List<String> sim = eco("drops simulate minecraft:wheat");
            assertEquals("[EcoSystem] minecraft:wheat → category=CROPS", sim.get(0));
            assertTrue(sim.get(1).startsWith("  state=DAMAGED health="), sim.get(1));
            List<String> t = eco("drops test minecraft:oak_log");
            // A header and ten simulation lines.
            assertEquals(11, t.size());
            assertTrue(t.get(0).startsWith("[EcoSystem] 10 simulations — minecraft:oak_log (LOGS | DAMAGED+"), t.get(0));

            eco("drops reset");
            List<String> history = eco("drops history");
            // Under a session reset modifyDrops returns the drops before it records anything, so
            // the cow drops exactly one beef and the history does not grow.
            assertEquals("[1 minecraft:beef]", ow().killEntity(mob("cow", new class_2338(424, 64, 8)), new class_1282(player())).toString());
            assertEquals(history, eco("drops history"));
            s = eco("drops status");
            assertEquals("  [Session reset active]", s.get(1));
            // getMultipliers gives 1 for every category under the reset.
            assertTrue(s.subList(2, 7).stream().allMatch(l -> l.contains(" qty=1.00 ")), s.toString());
        } finally {
            EcoDropManager.setSessionReset(false);
            eco("chunk set state intact");
            moveTo(0.5, 0.5);
        }
    }

    @Test
    void job19NoPlayerNoPermission() {
        class_2168 console = new class_2168(null, ow(), 4), user = new class_2168(player(), ow(), 0);
        for (String c : List.of("status", "chunk apply", "chunk reset", "chunk set state intact", "chunk set soin 1",
                "spawn status", "spawn test cow 1", "spawn simulate cow", "drops status", "drops simulate wheat", "drops test wheat", "hud on")) {
            // A console source without a player, at level 4, passes the permission check but fails
            // the commands that need a player.
            assertEquals(List.of("[error] Must be a player."), run(console, "ecosystem " + c), c);
        }
        for (String c : List.of("status", "debug on", "tick reset", "simulate propagation", "chunk apply", "queue status",
                "atmosphere status", "spawn history", "drops history")) {
            List<String> out = run(user, "ecosystem " + c);
            // At level 0 these commands are not found; position 10 is the first character after
            // "ecosystem ".
            assertTrue(out.size() == 1 && out.get(0).startsWith("[error] Unknown command at position 10"), c + ": " + out);
        }
    }

    @Test
    void job19BadWords() {
        // Each bad word yields one line starting with its message; the numeric ones hit the
        // argument bounds: opacity at most 100, tick interval at least 1, fog at most 1.0.
        String[][] cases = {
            {"hud test purple", "[error] Unknown category: purple"},
            {"atmosphere test purple", "[error] Unknown: purple. Valid: THRIVING,STABLE,STRESSED,DEGRADED,COLLAPSED"},
            {"chunk set state ruined", "[error] Unknown state. Use: INTACT, STRESSED, DAMAGED, EXHAUSTED"},
            {"atmosphere sky zz", "[error] Invalid hex: zz"},
            {"spawn test nothing 1", "[error] Unknown entity: minecraft:nothing"},
            {"drops simulate stone", "[EcoSystem] No drop category for: minecraft:stone"},
            {"hud opacity 101", "[error] Integer must not be more than 100, found 101"},
            {"tick fast 0", "[error] Integer must not be less than 1, found 0"},
            {"atmosphere fog 2", "[error] Float must not be more than 1.0, found 2.0"}};
        for (String[] c : cases) {
            List<String> out = eco("" + c[0]);
            assertTrue(out.size() == 1 && out.get(0).startsWith(c[1]), c[0] + ": " + out);
        }
    }

    @Test
    void job20ClientReceivers() {
        class_3222 p = player();
        EcoNetworkHandler.sendBiomeStatusToPlayer(p, new EcoBiomeStatusPacket(COLLAPSED, 5f, "minecraft:taiga", COLLAPSED));
        GAME.client.tick();
        EcoNetworkHandler.sendBiomeStatusToPlayer(p, new EcoBiomeStatusPacket(DEGRADED, 30f, "minecraft:swamp", STRESSED));
        assertEquals(COLLAPSED, EcoClientCache.currentDimensionCategory); // applied on the next client tick
        GAME.client.tick();
        // After that tick the packet's first category becomes the effective category and its last
        // one the dimension category.
        assertEquals(DEGRADED, EcoClientConfig.getEffectiveCategory());
        assertEquals(STRESSED, EcoClientCache.currentDimensionCategory);
        EcoNetworkHandler.sendAtmosphereToPlayer(p, new EcoAtmospherePacket(DEGRADED, 0x123456, 0.02f, 0x654321));
        frames(200);
        // The atmosphere packet's sky tint and fog density reach the client cache within 200
        // frames.
        assertEquals(List.of(0x123456, 0.02f), List.of(EcoClientCache.currentSkyTint, EcoClientCache.currentFogDensity));
        eco("atmosphere reset");
    }

    @Test
    void job21Hud() {
        class_746 own = GAME.client.field_1724;
        class_1799 antenna = own.method_6047();
        eco("hud test stable");
        frames(1);
        try {
            // A STABLE test draws the panel in its default place with the single word STABLE.
            assertArrayEquals(new int[] {4, 4, 72, 18, 0x99000000}, panel());
            assertEquals(List.of("STABLE"), class_327.getDrawnTexts());
            // The bar's track spans 6 to 70, 64 pixels, and its filled part 6 to 50, 44 pixels.
            assertTrue(filled(6, 14, 70, 16, 0x80333333) && filled(6, 14, 50, 16, 0xFFA8E05A));
            own.setStackInHand(MAIN, class_1799.field_8037);
            // With the main hand empty the panel and its text vanish; the antenna in hand slot
            // field_5810 brings the panel back.
            assertNull(panel());
            assertEquals(List.of(), class_327.getDrawnTexts());
            own.setStackInHand(class_1268.field_5810, antenna);
            assertNotNull(panel());
        } finally {
            // Puts back both hands and the HUD for later tests.
            own.setStackInHand(class_1268.field_5810, class_1799.field_8037);
            own.setStackInHand(MAIN, antenna);
            eco("hud reset");
            frames(1);
        }
    }

    @Test
    void job22AtmosphereRenderer() {
        try {
            eco("atmosphere test collapsed");
            frames(200);
            // A collapsed atmosphere covers the whole 427 × 240 window with two fills.
            assertTrue(filled(0, 0, 427, 240, 0x501E0C08) && filled(0, 0, 427, 240, 0x785A4A40));
            EcoNetworkHandler.sendBiomeStatusToPlayer(player(), new EcoBiomeStatusPacket(STABLE, 70f, "minecraft:plains", DEGRADED));
            class_1144 sounds = GAME.client.method_1483();
            int n = sounds.getPlayed().size();
            GAME.client.setPaused(true);
            frames(601);
            // While paused, 601 frames play no sound at all.
            assertEquals(n, sounds.getPlayed().size());
            GAME.client.setPaused(false);
            frames(601); // the waiting cue plays at once, the next one 600 ticks later
            assertEquals(List.of("minecraft:ambient.nether_wastes.loop"), sounds.getPlayed().subList(n, n + 1));
            // Exactly one cue in those 601 frames, and the next one arrives with a single further
            // frame.
            assertEquals(n + 1, sounds.getPlayed().size());
            frames(1);
            assertEquals(n + 2, sounds.getPlayed().size());
        } finally {
            GAME.client.setPaused(false);
            ow().method_27910(0, 0, false, false);
            eco("atmosphere reset");
        }
    }

    @Test
    void job23ChunkEnvironmentState() {
        ChunkEnvironmentData d = env(ow(), 28, 0);
        // The same chunk gives back the same data object.
        assertSame(d, env(ow(), 28, 0));
        class_2338 log = new class_2338(456, 64, 8);
        put(log, "oak_log");
        ow().breakBlock(player(), log);
        assertEquals("10/0/0/0", c(d));
        // The log counted exploitation 10 in the overworld chunk only; the nether's chunk (28, 0)
        // keeps its own zero counters.
        assertEquals("0/0/0/0", c(env(world("the_nether"), 28, 0)));
    }
}
