/*
 * Drives the ecosystem rules against the one game booted by TestGame. ChunkVisualizer wears and
 * restores the surface of chunk (1000, 1000), either directly or through the block queue, and
 * BlockModificationQueue drains in fixed batches. Atmosphere commands steer the weather and the
 * client fog, and the spawn and drop managers scale their results by a chunk's exploitation. Every
 * test shares the overworld W and its level wrapper L, so any test that changes weather, time,
 * exploitation or a session-reset flag puts it back in a finally block.
 */
package com.jalvelio.world;

import static org.junit.jupiter.api.Assertions.*;

import com.jalvelio.capability.ChunkEnvironmentData;
import com.jalvelio.client.EcoClientCache;
import com.jalvelio.fabric.TestGame;
import com.jalvelio.fabric.chunk.FabricChunkEnvManager;
import com.jalvelio.fabric.level.FabricEcoLevel;
import com.jalvelio.util.BlockModificationQueue;
import com.jalvelio.util.ChunkState;
import com.jalvelio.util.DropCategory;
import com.jalvelio.util.HealthCategory;
import com.jalvelio.util.IEcoItemStack;
import java.util.*;
import java.util.stream.IntStream;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** Visuals and the block queue, weather, spawn and drop modifiers; in chunks x >= 1000, z = 1000. */
class WorldRulesTest {

    /**
     * Shared by all tests; L wraps W, so ecosystem code reads and writes the same blocks that the
     * assertions inspect.
     */
    private static final class_3218 W = TestGame.overworld();
    private static final FabricEcoLevel L = new FabricEcoLevel(W);
    /** Block columns in the worn chunk (1001), the intact one (1002) and a never loaded one (1010). */
    private static final int WX = 16020, IX = 16036, NX = 16164, Z = 16008;

    /**
     * Returns the indices of the 256 columns at y 63 whose block id matches, with x = 16000 + i /
     * 16 and z = 16000 + i % 16; for example, i 17 is (16001, 16001).
     */
    private static Set<Integer> surface(String id) {
        Set<Integer> s = new HashSet<>();
        for (int i = 0; i < 256; i++) if (L.getBlock(16000 + i / 16, 63, 16000 + i % 16).equals(id)) s.add(i);
        return s;
    }

    /**
     * Returns how many blocks applyImmediate changed, and the tests expect 0 when the same level
     * is applied twice.
     */
    private static int apply(ChunkEnvironmentData d, int exploitation) {
        d.setExploitation(exploitation);
        return ChunkVisualizer.applyImmediate(L, 1000, 1000, d);
    }

    @Test
    void visualsWearAndRecedeOverTheSameColumnsAndResetThroughTheQueue() {
        W.loadChunk(1000, 1000);
        for (int i = 0; i < 256; i++) {
            W.method_8652(new class_2338(16000 + i / 16, 63, 16000 + i % 16), class_2246.field_10219.method_9564(), 3);
        }
        // This column gets its own block, and the assertions below expect it still to read
        // minecraft:bricks after full wear, so at most 255 columns ever change.
        W.method_8652(new class_2338(16000, 63, 16000), class_2246.field_10104.method_9564(), 3);
        ChunkEnvironmentData d = new ChunkEnvironmentData();
        // Each changed block is expected to add exactly one particle.
        int particles = W.getParticles().size();
        // Exploitation 166 gives STRESSED and wears some columns, but fewer than 128 of them, to
        // dirt; a repeat at 166 changes nothing because that state is already applied.
        int n = apply(d, 166);
        Set<Integer> stressed = surface("minecraft:dirt");
        assertTrue(n > 0 && n < 128, "changed " + n);
        assertEquals(n, stressed.size());
        assertEquals(particles + n, W.getParticles().size());
        assertEquals(ChunkState.STRESSED, d.getLastAppliedState());
        assertEquals(0, apply(d, 166));
        // At 375 the dirt set must contain every stressed column, so the wear grows over the same
        // columns instead of picking new ones.
        apply(d, 375);
        Set<Integer> damaged = surface("minecraft:dirt");
        assertTrue(damaged.size() > n && damaged.containsAll(stressed));
        // At 667 all 255 eligible columns turn to coarse dirt; going back to 166 changes all 255
        // again and leaves exactly the stressed set as dirt.
        assertEquals(255, apply(d, 667));
        assertEquals(255, surface("minecraft:coarse_dirt").size());
        assertEquals("minecraft:bricks", L.getBlock(16000, 63, 16000));
        assertEquals(255, apply(d, 166));
        assertEquals(stressed, surface("minecraft:dirt"));

        // enqueueReset marks the data INTACT at once but only queues the n stressed columns on top
        // of whatever the queue already held; draining the queue then brings all 255 columns back
        // to grass_block.
        BlockModificationQueue q = L.getBlockModQueue();
        int queued = q.size();
        ChunkVisualizer.enqueueReset(L, 1000, 1000, d);
        assertEquals(ChunkState.INTACT, d.getLastAppliedState());
        assertEquals(queued + n, q.size());
        while (q.size() > 0) L.processPendingBlockMods();
        assertEquals(255, surface("minecraft:grass_block").size());
    }

    @Test
    void queueTakesBatchesOf64InOrderAndAtLeastOne() {
        // With 130 entries, four calls process 64, 64, 2 and then 0, and seen records x values 0
        // to 129 in insertion order.
        BlockModificationQueue q = new BlockModificationQueue();
        for (int i = 0; i < 130; i++) q.enqueue(i, 63, 0, "minecraft:dirt");
        List<Integer> seen = new ArrayList<>();
        int[] batches = new int[4];
        for (int i = 0; i < 4; i++) {
            // seen.add returns true, so && false reports every block as unchanged while still
            // recording it.
            q.processBatch((x, y, z, id) -> seen.add(x) && false); // unchanged blocks still leave the queue
            batches[i] = q.getLastBatchProcessed();
        }
        assertArrayEquals(new int[]{64, 64, 2, 0}, batches);
        assertEquals(IntStream.range(0, 130).boxed().toList(), seen);
    }

    @Test
    void weatherFollowsTheCategoryAndTheAtmosphereReachesTheClient() {
        // Saves the current weather, then clears it; the finally block restores it and clears the
        // atmosphere override.
        boolean rain = W.isRaining(), thunder = W.isThundering();
        W.method_27910(0, 0, false, false);
        try {
            // Thriving, stable and stressed keep the world dry; degraded brings rain without
            // thunder, and collapsed brings thunder.
            for (String c : new String[]{"thriving", "stable", "stressed"}) {
                TestGame.run("ecosystem atmosphere test " + c);
                assertFalse(W.isRaining(), c);
            }
            TestGame.run("ecosystem atmosphere test degraded");
            assertTrue(W.isRaining() && !W.isThundering());
            TestGame.run("ecosystem atmosphere test collapsed");
            assertTrue(W.isThundering());
            // Client frames only, so the server's eco loop cannot overwrite the test atmosphere;
            // after 120 frames the fog must match the collapsed profile within 1e-3.
            TestGame.frames(120);
            assertEquals(AtmosphereProfile.forCategory(HealthCategory.COLLAPSED).fogDensity,
                    EcoClientCache.currentFogDensity, 1e-3);
        } finally {
            W.method_27910(0, 0, rain, thunder);
            TestGame.run("ecosystem atmosphere reset");
            TestGame.frames(120);
        }
    }

    /**
     * Loads the chunk of column blockX on row Z, where 16020 >> 4 is 1001 and 16008 >> 4 is 1000,
     * and sets its exploitation; the caller resets the returned data to 0.
     */
    private static ChunkEnvironmentData tracked(int blockX, int exploitation) {
        W.loadChunk(blockX >> 4, Z >> 4);
        ChunkEnvironmentData d = FabricChunkEnvManager.get(W, blockX, Z);
        d.setExploitation(exploitation);
        return d;
    }

    /** Spawns a mob at (WX, Z); returns the mobs of its type left there. */
    private static List<class_1297> spawn(String id) {
        // Places one mob at the centre of column (WX, Z) at y 64, then counts every entity of that
        // type whose method_31477 equals WX, so a multiplied spawn shows up as more than one.
        class_1299<?> type = class_2378.field_11145.method_10223(new class_2960(id));
        class_1297 e = type.method_5883(W);
        e.method_5808(WX + 0.5, 64, Z + 0.5, 0f, 0f);
        W.method_8649(e);
        return W.getEntities().stream().filter(x -> x.method_5864() == type && x.method_31477() == WX).toList();
    }

    @Test
    void spawnModifiersFollowStateSpecialRuleNightAndReset() {
        // The worn chunk is at 667 and the intact one at 0; in the worn chunk the first two
        // modifiers are lower and the third is higher.
        ChunkEnvironmentData worn = tracked(WX, 667);
        tracked(IX, 0);
        long time = W.method_8532();
        try {
            float[] w = EcoSpawnManager.getModifiers(L, WX, Z), i = EcoSpawnManager.getModifiers(L, IX, Z);
            assertTrue(w[0] < i[0] && w[1] < i[1] && w[2] > i[2]);
            // Sheep get 0 on worn land, zombies rise with either flag, villagers and bats stay at
            // 1, and the never-loaded chunk has no modifiers and falls back to 1.
            assertEquals(0f, EcoSpawnManager.getModifier(L, WX, Z, "minecraft:sheep", false, false));
            float day = EcoSpawnManager.getModifier(L, WX, Z, "minecraft:zombie", false, false);
            assertTrue(EcoSpawnManager.getModifier(L, WX, Z, "minecraft:zombie", true, false) > day);
            assertTrue(EcoSpawnManager.getModifier(L, WX, Z, "minecraft:zombie", false, true) > day);
            assertEquals(1f, EcoSpawnManager.getModifier(L, WX, Z, "minecraft:villager", true, true));
            assertEquals(1f, EcoSpawnManager.getModifier(L, WX, Z, "minecraft:bat", true, true));
            assertNull(EcoSpawnManager.getModifiers(L, NX, Z));
            assertEquals(1f, EcoSpawnManager.getModifier(L, NX, Z, "minecraft:zombie", true, true));

            // Through the game: the worn land refuses a cow and doubles a zombie at night.
            assertTrue(spawn("minecraft:cow").isEmpty());
            // The refused cow must be logged as cancelled in the last history entry.
            List<String> h = EcoSpawnManager.getSpawnHistory();
            assertTrue(h.get(h.size() - 1).contains("cancelled"));
            // At time 14000 the same zombie spawn must leave at least two zombies.
            W.setTimeOfDay(14000);
            List<class_1297> zombies = spawn("minecraft:zombie");
            zombies.forEach(class_1297::method_31472);
            assertTrue(zombies.size() >= 2, zombies.toString());

            // After the spawn reset command, even worn land gives the neutral values 1, 1, 1.
            TestGame.run("ecosystem spawn reset");
            assertArrayEquals(new float[]{1f, 1f, 1f}, EcoSpawnManager.getModifiers(L, WX, Z));
            assertEquals(1f, EcoSpawnManager.getModifier(L, WX, Z, "minecraft:zombie", true, true));
        } finally {
            EcoSpawnManager.setSessionReset(false);
            W.setTimeOfDay(time);
            worn.setExploitation(0);
        }
    }

    /** A plain item stack. */
    private static final class Stack implements IEcoItemStack {
        /**
         * withItem builds a new Stack, so the original input stack keeps its id and count.
         */
        final String id;
        int n;
        Stack(String id, int n) { this.id = id; this.n = n; }
        public String getItemId() { return id; }
        public int getCount() { return n; }
        public void setCount(int c) { n = c; }
        public IEcoItemStack withItem(String i) { return new Stack(i, n); }
        public IEcoItemStack withItem(String i, int c) { return new Stack(i, c); }
    }

    /**
     * Passes one stack in a mutable list through modifyDrops at (WX, Z) and requires exactly one
     * stack back.
     */
    private static List<IEcoItemStack> drops(String source, String item, int n) {
        List<IEcoItemStack> in = new ArrayList<>(List.of(new Stack(item, n)));
        List<IEcoItemStack> out = EcoDropManager.modifyDrops(L, WX, Z, source, in);
        assertEquals(1, out.size());
        return out;
    }

    @Test
    void dropModifiersScaleKnownSourcesUntilASessionReset() {
        ChunkEnvironmentData worn = tracked(WX, 667);
        try {
            float[] m = EcoDropManager.getMultipliers(L, WX, Z);
            // At 667, crops scale below 1 and monsters above 1, so 100 wheat come back as fewer
            // wheat or seeds and 10 rotten flesh come back as more.
            assertTrue(m[DropCategory.CROPS.ordinal()] < 1f && m[DropCategory.MONSTERS.ordinal()] > 1f);
            int logged = EcoDropManager.getDropHistory().size();
            IEcoItemStack crop = drops("minecraft:wheat", "minecraft:wheat", 100).get(0);
            assertTrue(crop.getCount() < 100 && Set.of("minecraft:wheat", "minecraft:wheat_seeds").contains(crop.getItemId()));
            IEcoItemStack flesh = drops("minecraft:zombie", "minecraft:rotten_flesh", 10).get(0);
            assertTrue(flesh.getCount() > 10 && flesh.getItemId().equals("minecraft:rotten_flesh"));
            // Each modified drop adds one history entry and the history is capped at 50; for
            // example, 49 logged entries give min(50, 51) = 50.
            assertEquals(Math.min(50, logged + 2), EcoDropManager.getDropHistory().size());
            // A source with no known category returns the very same list object.
            List<IEcoItemStack> stone = new ArrayList<>(List.of(new Stack("minecraft:cobblestone", 1)));
            assertSame(stone, EcoDropManager.modifyDrops(L, WX, Z, "minecraft:stone", stone));

            // After the drops reset command, 100 wheat stay 100 and every multiplier is 1.
            TestGame.run("ecosystem drops reset");
            assertEquals(100, drops("minecraft:wheat", "minecraft:wheat", 100).get(0).getCount());
            for (float f : EcoDropManager.getMultipliers(L, WX, Z)) assertEquals(1f, f);
        } finally {
            EcoDropManager.setSessionReset(false);
            worn.setExploitation(0);
        }
    }
}
