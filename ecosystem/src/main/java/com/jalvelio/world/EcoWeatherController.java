package com.jalvelio.world;

import com.jalvelio.util.HealthCategory;
import com.jalvelio.util.IEcoLevel;

/** Bad health brings bad weather: rain when DEGRADED, thunder when COLLAPSED. */
public final class EcoWeatherController {

    /** Five minutes of weather. */
    private static final int DURATION = 6000;

    private EcoWeatherController() {}

    /** Starts the weather of the category unless that weather is already running; others leave it. */
    public static void checkAndApply(IEcoLevel level, HealthCategory category) {
        if (category == HealthCategory.DEGRADED && level.getRainTime() == 0) {
            level.setRainTime(DURATION);
        } else if (category == HealthCategory.COLLAPSED && level.getThunderTime() == 0) {
            level.setThunderTime(DURATION);
        }
    }
}
