/*
 * On each mob load, asks EcoSpawnManager whether the mob should be removed or multiplied, based on
 * the eco level at its block X and Z, the mob id and whether it is night. A mob is handled once:
 * HANDLED_TAG marks it, extra copies get the tag before they spawn, and a thread-local flag skips
 * load events raised while an extra is being added.
 */
package com.jalvelio.fabric.event;

import com.jalvelio.fabric.level.FabricEcoLevel;
import com.jalvelio.util.MobCategory;
import com.jalvelio.world.EcoSpawnManager;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

public final class FabricSpawnHandler {

    private static final ThreadLocal<Boolean> SPAWNING_EXTRA = ThreadLocal.withInitial(() -> false);

    /**
     * Scoreboard tag of a mob already handled. It is saved with the mob, so a mob that loads again
     * with its chunk is not cancelled or multiplied again; a mob that carries it before its first
     * load is left alone.
     */
    public static final String HANDLED_TAG = "ecosystem_spawn_handled";

    private FabricSpawnHandler() {}

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register(FabricSpawnHandler::onEntityLoad);
    }

    private static void onEntityLoad(class_1297 entity, class_3218 world) {
        // Set only around world.method_8649 in spawnExtra, so loads fired from inside that call
        // are skipped.
        if (SPAWNING_EXTRA.get()) return;
        if (!(entity instanceof class_1308 mob)) return;

        String mobId = getMobId(mob);
        MobCategory cat = MobCategory.of(mobId);
        if (cat == null || !cat.isModifiable()) return;
        // Runs after the category check, so only mobs in a modifiable category are tagged here.
        if (!mob.method_5780(HANDLED_TAG)) return;

        int x = mob.method_31477(), z = mob.method_31479();
        boolean isNight  = isNight(world);
        boolean isThunder = false;

        FabricEcoLevel ecoLevel = new FabricEcoLevel(world);

        if (EcoSpawnManager.shouldCancelSpawn(ecoLevel, x, z, mobId, isNight, isThunder)) {
            mob.method_31472();
            return;
        }

        float modifier = EcoSpawnManager.getModifier(ecoLevel, x, z, mobId, isNight, isThunder);
        // Example: a modifier of 2.4 gives extras 1 and frac about 0.4, so one copy always spawns
        // and a second with about 40 percent chance; a modifier of 1.0 or less adds none.
        if (modifier > 1.0f) {
            int extras = (int)(modifier - 1.0f);
            float frac  = modifier - 1.0f - extras;
            for (int i = 0; i < extras; i++) spawnExtra(mob, world);
            if (frac > 0 && Math.random() < frac) spawnExtra(mob, world);
        }
    }

    private static String getMobId(class_1308 mob) {
        class_2960 id = class_7923.field_41177
            .method_10221(mob.method_5864());
        return id.toString();
    }

    private static boolean isNight(class_3218 world) {
        // Time of day within a 24000-tick cycle; 13000 to 22999 counts as night, e.g. 37000 gives
        // 13000, which is night.
        long time = world.method_8532() % 24000L;
        return time >= 13000 && time < 23000;
    }

    private static void spawnExtra(class_1308 template, class_3218 world) {
        try {
            // Copies are built from the template's own type; a null result skips the copy.
            class_1308 copy = (class_1308) template.method_5864()
                .method_5883(world);
            if (copy == null) return;
            // The copy takes the template's position and both rotation values.
            copy.method_5808(template.method_23317(), template.method_23318(),
                template.method_23321(), template.method_36454(), template.method_36455());
            // Extra spawns must not be modified again by onEntityLoad, now or when they load again
            copy.method_5780(HANDLED_TAG);
            // The finally resets the flag even when the spawn call throws, and the outer catch
            // then swallows the exception, so a failed extra is skipped.
            SPAWNING_EXTRA.set(true);
            try { world.method_8649(copy); }
            finally { SPAWNING_EXTRA.set(false); }
        } catch (Exception ignored) {}
    }
}
