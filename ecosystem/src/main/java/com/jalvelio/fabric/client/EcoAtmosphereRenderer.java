/*
 * Client-only overlay and ambient-sound driver fed by EcoClientCache. Each frame, a HUD callback
 * advances the cache's interpolation and paints up to two full-screen translucent rectangles, one
 * for sky tint and one for fog. An end-of-tick callback picks a sound from the dimension's health
 * category, then waits a fixed cooldown before trying again.
 */
package com.jalvelio.fabric.client;

import com.jalvelio.client.EcoClientCache;
import com.jalvelio.util.HealthCategory;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1109;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;

/**
 * Renders the Eco-Atmosphere visual and sound overlays.
 *
 *   • Sky/fog tint overlay
 *   • Ambient sound cues based on dimension health
 */
@Environment(EnvType.CLIENT)
public final class EcoAtmosphereRenderer {

    private EcoAtmosphereRenderer() {}

    // Ambient SoundEvent IDs by health category
    private static final class_2960 SOUND_THRIVING  = new class_2960("minecraft", "entity.parrot.ambient");
    private static final class_2960 SOUND_DEGRADED  = new class_2960("minecraft", "ambient.nether_wastes.loop");
    private static final class_2960 SOUND_COLLAPSED = new class_2960("minecraft", "ambient.cave");
    /**
     * Counts down ticks between sound attempts; while it is positive, the tick callback only
     * decrements it.
     */
    private static int soundCooldown = 0;

    public static void register() {
        // ── 1. Screen-space tint overlay ─────────────────────────────────
        HudRenderCallback.EVENT.register((matrices, tickDelta) -> {
            // Advanced before the cache is read, so this frame draws the freshly interpolated tint
            // and fog values.
            EcoClientCache.tickInterpolation();

            class_310 mc = class_310.method_1551();
            int sw = mc.method_22683().method_4486();
            int sh = mc.method_22683().method_4502();

            int tint = EcoClientCache.currentSkyTint;
            if (tint != 0) {
                int tr = (tint >> 16) & 0xFF;
                int tg = (tint >>  8) & 0xFF;
                int tb =  tint        & 0xFF;
                int maxComp = Math.max(tr, Math.max(tg, tb));
                // Alpha scales with the brightest channel and is capped: tint 0x100A05 has a max
                // channel of 16 and gives alpha 48, while any channel of 27 or more reaches the
                // cap of 80.
                int skyAlpha = Math.min(maxComp * 3, 80);
                if (skyAlpha > 0) {
                    class_332.method_25294(matrices, 0, 0, sw, sh,
                            (skyAlpha << 24) | (tint & 0xFFFFFF));
                }
            }

            // Density is scaled by 2000 and capped at 200, so 0.05 gives alpha 100 and anything
            // from 0.1 up gives 200.
            int fogAlpha = Math.min((int)(EcoClientCache.currentFogDensity * 2000), 200);
            if (fogAlpha > 0) {
                int fogArgb = (fogAlpha << 24) | (EcoClientCache.currentFogColor & 0xFFFFFF);
                class_332.method_25294(matrices, 0, 0, sw, sh, fogArgb);
            }
        });

        // ── 2. Ambient sound cues ─────────────────────────────────────────
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (soundCooldown > 0) { soundCooldown--; return; }

            // These early returns leave the cooldown at zero, so the check repeats every tick
            // until they pass.
            if (client.field_1724 == null || client.field_1687 == null) return;
            if (client.method_1493()) return;

            HealthCategory cat = EcoClientCache.currentDimensionCategory;
            class_2960 soundLoc = null;

            if (cat == HealthCategory.THRIVING)       soundLoc = SOUND_THRIVING;
            else if (cat == HealthCategory.DEGRADED)  soundLoc = SOUND_DEGRADED;
            else if (cat == HealthCategory.COLLAPSED) soundLoc = SOUND_COLLAPSED;

            if (soundLoc != null) {
                class_3414 event = class_2378.field_11156.method_10223(soundLoc);
                if (event != null) {
                    client.method_1483().method_4873(
                            class_1109.method_24877(event, 0.3f, 0.8f));
                }
            }

            // Reset even when no sound played, so a category without a sound still waits out the
            // cooldown; with the countdown above, attempts are 601 ticks apart.
            soundCooldown = 600; // 30 seconds
        });
    }
}
