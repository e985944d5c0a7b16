package com.jalvelio.fabric.event;

import com.jalvelio.fabric.level.FabricEcoLevel;
import com.jalvelio.util.MobCategory;
import com.jalvelio.world.EcoSpawnManager;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;

/**
 *  معالج  مضاعفة السّبون  (Spawn Stacking) في Fabric.
 *
 *  يستخدم:
 *    ServerEntityEvents.ENTITY_LOAD  ▸  يُشغَّل عند تحميل/سبون أي كيان
 *
 */
public final class FabricSpawnHandler {

    /**
     * This flag is set only around the add call in spawnExtra, so the ENTITY_LOAD fired for each
     * extra copy on this thread returns early instead of being multiplied again.
     */
    private static final ThreadLocal<Boolean> SPAWNING_EXTRA =
            ThreadLocal.withInitial(() -> false);

    private FabricSpawnHandler() {}

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register(FabricSpawnHandler::onEntityLoad);
    }

    private static void onEntityLoad(
            net.minecraft.class_1297 entity,
            net.minecraft.class_3218 world) {

        // منع إعادة الدخول أثناء سبون الكيانات الإضافية
        if (SPAWNING_EXTRA.get()) return;

        if (!(entity instanceof net.minecraft.class_1308 mob)) return;

        String mobId = getMobId(mob);
        MobCategory cat = MobCategory.of(mobId);
        // Ids with no category, or with a category that is not modifiable, pass through unchanged.
        if (cat == null || !cat.isModifiable()) return;

        int x = mob.method_31477();
        int z = mob.method_31479();
        boolean isNight   = isNight(world);
        boolean coldBiome = false;

        FabricEcoLevel ecoLevel = new FabricEcoLevel(world);

        // ── إلغاء السّبون ────────────────────────────────────────
        if (EcoSpawnManager.shouldCancelSpawn(
                ecoLevel, x, z, mobId, isNight, coldBiome)) {
            mob.method_31472();
            return;
        }

        // ── حساب مضاعف التّكرار ───────────────────────────────────
        float modifier = EcoSpawnManager.getModifier(
                ecoLevel, x, z, mobId, isNight, coldBiome);

        // Values of 1.0 or less add nothing here; only the cancel check above removes mobs.
        if (modifier > 1.0f) {
            // For example, modifier 2.4 gives extras = 1 and frac of about 0.4, so one copy always
            // spawns and a second spawns with a 40% chance; on average that is modifier − 1
            // copies.
            int extras = (int)(modifier - 1.0f);
            float frac = (modifier - 1.0f) - extras;

            for (int i = 0; i < extras; i++) {
                spawnExtra(mob, world);
            }
            if (frac > 0 && Math.random() < frac) {
                spawnExtra(mob, world);
            }
        }
    }

    private static String getMobId(net.minecraft.class_1308 mob) {
        net.minecraft.class_2960 id =
                net.minecraft.class_2378.field_11145
                .method_10221(mob.method_5864());
        return id.toString();
    }

    private static boolean isNight(net.minecraft.class_3218 world) {
        long time = world.method_8532() % 24000L;
        return time >= 13000 && time < 23000;
    }

    private static void spawnExtra(
            net.minecraft.class_1308 template,
            net.minecraft.class_3218 world) {
        try {
            var copy = (net.minecraft.class_1308) template.method_5864().method_5883(world);
            if (copy == null) return;
            copy.method_5808(
                    template.method_23317(),
                    template.method_23318(),
                    template.method_23321(),
                    template.method_36454(),
                    template.method_36455());
            // The flag is set only after the copy is placed, and it is reset in finally so a
            // throwing add cannot leave it on and mute this handler for the thread.
            SPAWNING_EXTRA.set(true);
            try {
                world.method_8649(copy);
            } finally {
                SPAWNING_EXTRA.set(false);
            }
        } catch (Exception ignored) {}
    }
}
