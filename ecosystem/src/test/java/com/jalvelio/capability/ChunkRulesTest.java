/*
 * Covers how ChunkEnvironmentData turns its exploitation, violence and care counters into a
 * degradation score and a ChunkState, how the counters clamp, and how tick and tickViolence wear
 * them down separately. One test drives the chunk state command through a player placed far from
 * the other tests' chunks.
 */
package com.jalvelio.capability;

import static org.junit.jupiter.api.Assertions.*;

import com.jalvelio.fabric.TestGame;
import com.jalvelio.util.ChunkState;
import java.util.List;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** Chunk score and state from the counters, and their recovery and violence decay. */
class ChunkRulesTest {

    private static ChunkEnvironmentData data(int e, int v, int s) {
        ChunkEnvironmentData d = new ChunkEnvironmentData();
        d.setExploitation(e);
        d.setViolence(v);
        d.setSoin(s);
        return d;
    }

    @Test
    void presetsOfTheCommandLandOnTheirStates() {
        class_3222 p = TestGame.player();
        p.method_5808(16072.5, 64, 16008.5, 0f, 0f); // chunk (1004, 1000)
        try {
            for (ChunkState s : ChunkState.values()) {
                List<String> out = TestGame.run("ecosystem chunk set state " + s.name().toLowerCase());
                // Each preset must name its own state in the first line of feedback.
                assertTrue(out.get(0).contains("→ " + s.name() + " ("), out.toString());
            }
            assertTrue(TestGame.run("ecosystem chunk set state ruined").get(0).startsWith("[error] Unknown state"));
            // The loop ends on exhausted, so the chunk is put back to intact for later tests.
            TestGame.run("ecosystem chunk set state intact");
        } finally {
            p.method_5808(0.5, 64, 0.5, 0f, 0f);
        }
    }

    @Test
    void scoreWeighsCountersAndStatesSplitAtTheirBounds() {
        // Just below each bound the state is one lower.
        assertEquals(ChunkState.INTACT, data(149, 0, 0).getChunkState());
        // Exploitation counts a tenth of a point per unit, so the bounds sit at 150, 350 and 650,
        // scores 15, 35 and 65: 149 scores 14.9 and stays INTACT.
        assertEquals(ChunkState.STRESSED, data(349, 0, 0).getChunkState());
        assertEquals(ChunkState.DAMAGED, data(649, 0, 0).getChunkState());
        // Violence counts a fifteenth per unit: 600 gives 40, and 1000 gives 66.7, past the
        // EXHAUSTED bound of 65.
        assertEquals(40f, data(0, 600, 0).getDegradationScore(), 1e-3);
        assertEquals(ChunkState.EXHAUSTED, data(0, 1000, 0).getChunkState());
        assertEquals(ChunkState.STRESSED, data(667, 0, 1000).getChunkState()); // care heals
        assertEquals(0f, data(0, 0, 1000).getDegradationScore());
        ChunkEnvironmentData d = data(900, 900, 0);
        // Counters clamp to 0..1000 and the score to 100: 900 + 500 stops at 1000, and 0 − 50
        // stops at 0.
        d.addExploitation(500);
        d.addSoin(-50);
        assertEquals(1000, d.getExploitation());
        assertEquals(0, d.getSoin());
        assertEquals(100f, d.getDegradationScore());
    }

    @Test
    void recoveryFadesCountersAndViolenceDecaysApart() {
        ChunkEnvironmentData d = data(10, 10, 1);
        d.setPresence(5);
        d.tick();
        d.tick();
        // Two recovery ticks take one each from exploitation, care and presence, care stopping at
        // 0, and leave violence untouched.
        assertArrayEquals(new int[]{8, 10, 0, 3},
                new int[]{d.getExploitation(), d.getViolence(), d.getSoin(), d.getPresence()});
        // tickViolence takes two from violence alone, and from 1 it stops at 0 rather than going
        // below.
        d.tickViolence();
        assertEquals(8, d.getViolence());
        assertEquals(8, d.getExploitation());
        d.setViolence(1);
        d.tickViolence();
        assertEquals(0, d.getViolence());
    }
}
