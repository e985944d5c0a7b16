package com.jalvelio.client;

import com.jalvelio.util.HealthCategory;

/** HUD settings changed by /ecosystem hud, plus a category override for testing the display. */
public final class EcoClientConfig {

    private static final String DEFAULT_POSITION = "top_left";
    private static final int DEFAULT_OPACITY = 60;

    public static boolean hudVisible = true;
    /** A corner word as typed: top_left, top_right, bottom_left or bottom_right. */
    public static String hudPosition = DEFAULT_POSITION;
    /** Background opacity in percent, 0..100. */
    static int opacity = DEFAULT_OPACITY;
    private static HealthCategory testOverride;

    private EcoClientConfig() {}

    public static void setVisible(boolean visible) { hudVisible = visible; }
    public static void setPosition(String position) { hudPosition = position; }
    public static void setOpacity(int percent) { opacity = Math.max(0, Math.min(100, percent)); }
    public static void setTestOverride(HealthCategory category) { testOverride = category; }

    public static void reset() {
        hudVisible = true;
        hudPosition = DEFAULT_POSITION;
        opacity = DEFAULT_OPACITY;
        testOverride = null;
    }

    /** The test override, else the cached biome category (null before any status packet). */
    public static HealthCategory getEffectiveCategory() {
        return testOverride != null ? testOverride : EcoClientCache.biomeCategory;
    }

    /** The score behind the effective category: the middle of the forced band, else the cached score. */
    static float getEffectiveScore() {
        return testOverride != null ? testOverride.typicalScore() : EcoClientCache.biomeScore;
    }
}
