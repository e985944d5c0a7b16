/*
 * Checks that both network packets survive encode and decode, and that the hud position command
 * puts the 68 × 14 panel in each named corner of the client window.
 */
package com.jalvelio.client;

import static org.junit.jupiter.api.Assertions.*;

import com.jalvelio.fabric.TestGame;
import com.jalvelio.network.EcoAtmospherePacket;
import com.jalvelio.network.EcoBiomeStatusPacket;
import com.jalvelio.util.HealthCategory;
import java.util.Arrays;
import net.minecraft.class_332;
import org.junit.jupiter.api.Test;

/** Packets on the wire and the HUD panel's corner. */
class ClientRulesTest {

    @Test
    void packetsComeBackFromTheirBytes() {
        // The biome id carries non-ASCII letters, so the round trip also covers how the string is
        // encoded.
        EcoBiomeStatusPacket s = new EcoBiomeStatusPacket(HealthCategory.THRIVING, 87.25f, "mod:forêt_été", HealthCategory.COLLAPSED);
        assertEquals(s, EcoBiomeStatusPacket.decode(s.encode()));
        EcoAtmospherePacket a = new EcoAtmospherePacket(HealthCategory.COLLAPSED, 0xFF1E0C08, 0.375f, 0x5A4A40);
        EcoAtmospherePacket b = EcoAtmospherePacket.decode(a.encode());
        // The atmosphere packets are compared field by field, not as whole objects.
        assertEquals(Arrays.asList(a.category, a.skyTint, a.fogDensity, a.fogColor),
                Arrays.asList(b.category, b.skyTint, b.fogDensity, b.fogColor));
    }

    @Test
    void hudPanelSitsInTheTypedCorner() {
        // The client's window is 427 x 240; the panel is 68 x 14, 4 from the edges.
        String[] words = {"top_right", "bottom_left", "bottom_right", "middle", "top_left"};
        // Right and bottom corners: 427 − 4 − 68 = 355 and 240 − 4 − 14 = 222; the word middle
        // lands on the same place as top_left.
        int[][] at = {{355, 4}, {4, 222}, {355, 222}, {4, 4}, {4, 4}};
        try {
            for (int i = 0; i < words.length; i++) {
                TestGame.run("ecosystem hud position " + words[i]);
                TestGame.frames(1);
                // The panel's background is the first fill drawn in the frame.
                int[] bg = class_332.getFills().get(0);
                assertArrayEquals(new int[]{at[i][0], at[i][1], at[i][0] + 68, at[i][1] + 14},
                        Arrays.copyOf(bg, 4), words[i]);
            }
        } finally {
            TestGame.run("ecosystem hud reset");
            TestGame.frames(1);
        }
    }
}
