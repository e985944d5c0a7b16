package com.jalvelio.client;

import com.jalvelio.util.HealthCategory;

/** Layout and colour values for the 68×14 HUD panel. */
public final class EcoHudHelper {

    private static final int W = 68, H = 14, MARGIN = 4, NO_DATA_COLOR = 0xAAAAAA;

    private EcoHudHelper() {}

    /** {x, y} of the panel in the named corner; any other word gives the top left. */
    public static int[] getPanelPosition(String position, int screenW, int screenH) {
        int right = screenW - W - MARGIN, bottom = screenH - H - MARGIN;
        return switch (position == null ? "" : position.toLowerCase()) {
            case "top_right" -> new int[]{right, MARGIN};
            case "bottom_left" -> new int[]{MARGIN, bottom};
            case "bottom_right" -> new int[]{right, bottom};
            default -> new int[]{MARGIN, MARGIN};
        };
    }

    /** 0..1 from the configured opacity. */
    public static float getBackgroundAlpha() { return EcoClientConfig.opacity / 100f; }

    /** RGB of the effective category, grey before any data. */
    public static int getAnimatedColor() {
        HealthCategory c = EcoClientConfig.getEffectiveCategory();
        return c != null ? c.color : NO_DATA_COLOR;
    }

    /** 0..1: the label's fade-in since the last move or biome change. */
    public static float getNameAlpha() { return EcoClientCache.nameFade; }

    /** 0..1: the effective health score / 100. */
    public static float getHealthBarFill() {
        return Math.max(0f, Math.min(1f, EcoClientConfig.getEffectiveScore() / 100f));
    }
}
