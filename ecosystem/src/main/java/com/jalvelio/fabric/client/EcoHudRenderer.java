/*
 * Draws a small health panel through Fabric's HUD callback. It appears only while the HUD is
 * enabled in EcoClientConfig, field_1724 is present, field_1755 is null and either hand holds the
 * antenna item. Each frame it reports position changes to EcoClientCache, then draws a background,
 * a centered category label and a fill bar, with colors and alphas taken from EcoHudHelper.
 */
package com.jalvelio.fabric.client;

import com.jalvelio.client.EcoClientCache;
import com.jalvelio.client.EcoClientConfig;
import com.jalvelio.client.EcoHudHelper;
import com.jalvelio.util.HealthCategory;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Renders the EcoSystem HUD via Fabric's HudRenderCallback.
 * Uses shared EcoClientCache, EcoClientConfig, and EcoHudHelper.
 */
public final class EcoHudRenderer {

    private EcoHudRenderer() {}
    /**
     * Starting at Integer.MIN_VALUE makes the first rendered frame always count as a move.
     */
    private static int lastPX = Integer.MIN_VALUE, lastPZ = Integer.MIN_VALUE;

    public static void register() {
        HudRenderCallback.EVENT.register((matrices, tickDelta) -> render(matrices));
    }

    private static void render(class_4587 ms) {
        if (!EcoClientConfig.hudVisible) return;
        class_310 mc = class_310.method_1551();
        // field_1724 must be checked here, before isHoldingAntenna dereferences it.
        if (mc.field_1724 == null || mc.field_1755 != null) return;
        if (!isHoldingAntenna(mc)) return;

        int cx = mc.field_1724.method_31477(), cz = mc.field_1724.method_31479();
        if (cx != lastPX || cz != lastPZ) {
            lastPX = cx; lastPZ = cz;
            EcoClientCache.notifyPlayerMoved();
        }

        class_327 font = mc.field_1772;
        int sw = mc.method_22683().method_4486(), sh = mc.method_22683().method_4502();
        int W = 68, H = 14;
        int[] p = EcoHudHelper.getPanelPosition(EcoClientConfig.hudPosition, sw, sh);
        int px = p[0], py = p[1];

        // Background
        float bgAlpha = EcoHudHelper.getBackgroundAlpha();
        class_332.method_25294(ms, px, py, px + W, py + H, ((int)(bgAlpha * 255)) << 24);

        // Category label
        int animColor  = EcoHudHelper.getAnimatedColor();
        float nameAlpha = EcoHudHelper.getNameAlpha();
        HealthCategory cat = EcoClientConfig.getEffectiveCategory();
        String catLabel = cat != null ? cat.name() : "?";
        // Centers the label in the 68-wide panel, so a 40-pixel label starts 14 pixels in.
        int textX = px + (W - font.method_1727(catLabel)) / 2;
        font.method_1729(ms, catLabel, textX, py + 3, ((int)(nameAlpha * 255)) << 24 | (animColor & 0xFFFFFF));

        // Health bar
        int barX = px + 2, barY = py + 10, barW = W - 4, barH = 2;
        class_332.method_25294(ms, barX, barY, barX + barW, barY + barH, 0x80333333);
        // The bar is 64 wide, so a fill of 0.5 draws 32 pixels; fractions truncate, and a zero
        // width is skipped.
        int fillW = (int)(barW * EcoHudHelper.getHealthBarFill());
        if (fillW > 0) class_332.method_25294(ms, barX, barY, barX + fillW, barY + barH, (255 << 24) | (animColor & 0xFFFFFF));
    }

    private static boolean isHoldingAntenna(class_310 mc) {
        // Compares the string from method_7922, taken from both method_6047 and method_6079,
        // against the antenna key.
        return mc.field_1724.method_6047().method_7922().equals("item.ecosystem.antenna")
                || mc.field_1724.method_6079().method_7922().equals("item.ecosystem.antenna");
    }
}
