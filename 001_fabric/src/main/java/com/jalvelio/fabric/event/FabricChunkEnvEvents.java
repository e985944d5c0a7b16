package com.jalvelio.fabric.event;

import com.jalvelio.EcoSystem;
import com.jalvelio.capability.ChunkEnvironmentData;
import com.jalvelio.fabric.chunk.FabricChunkEnvManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1429;
import net.minecraft.class_1433;
import net.minecraft.class_1456;
import net.minecraft.class_1493;
import net.minecraft.class_1548;
import net.minecraft.class_1560;
import net.minecraft.class_1588;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1743;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2320;
import net.minecraft.class_2338;
import net.minecraft.class_2356;
import net.minecraft.class_2473;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4481;
import net.minecraft.class_5762;
import net.minecraft.server.MinecraftServer;

/**
 * Fabric 版玩家行为事件处理器。
 */
public final class FabricChunkEnvEvents {
    private FabricChunkEnvEvents() {}

    /**
     * Lambda target for the changes passed to modify.
     */
    @FunctionalInterface
    interface ChunkEnvModifier {
        void accept(ChunkEnvironmentData data);
    }

    /**
     * Per-player tick of the last presence credit for moving. Entries are never removed here.
     */
    private static final Map<UUID, Long> lastMoveTick  = new HashMap<>();
    /**
     * Per-animal tick of the last heal or feed credit. Breeding neither checks nor updates it.
     */
    private static final Map<UUID, Long> lastFeedTick  = new HashMap<>();
    /**
     * Maps a crop position to the tick it was broken. Replanting at the same position clears it;
     * otherwise it is penalized after 10 ticks.
     */
    private static final Map<class_2338, Long> pendingHarvest = new HashMap<>();
    /**
     * Counts server ticks since load and drives the 200-tick passes.
     */
    private static int globalDecayTick = 0;
    /**
     * Flips every 200 ticks, so violence decays on every second pass.
     */
    private static boolean violenceDecayParity = false;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FabricChunkEnvEvents::onServerTick);
        PlayerBlockBreakEvents.AFTER.register(FabricChunkEnvEvents::onBlockBreak);
        UseBlockCallback.EVENT.register(FabricChunkEnvEvents::onUseBlock);
        UseEntityCallback.EVENT.register(FabricChunkEnvEvents::onUseEntity);
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register(FabricChunkEnvEvents::onEntityKill);
        EntitySleepEvents.START_SLEEPING.register(FabricChunkEnvEvents::onSleepStart);
    }

    private static void onServerTick(MinecraftServer server) {
        globalDecayTick++;
        // Pending harvests are timed against method_30002's method_8510, not each world's own
        // value.
        long now = server.method_30002().method_8510();

        Iterator<Map.Entry<class_2338, Long>> it = pendingHarvest.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<class_2338, Long> e = it.next();
            // The test is strictly more than 10, so a crop broken at tick 100 is penalized at tick
            // 111.
            if (now - e.getValue() > 10L) {
                // 收获后超过 10 tick 未重种：对应区块增加开发度
                for (class_3218 world : server.method_3738()) {
                    modify(world, e.getKey(), d -> d.addExploitation(8), "harvest_no_replant");
                }
                // The entry is dropped after the penalty, so each harvest is penalized once.
                it.remove();
            }
        }

        // Flipped once per server tick, before the world loop, so all worlds see the same parity.
        if (globalDecayTick % 200 == 0) {
            violenceDecayParity = !violenceDecayParity;
        }

        for (class_3218 world : server.method_3738()) {
            // At ticks 200, 600 and 1000 both tickAll and decay run; at 400 and 800 only tickAll
            // runs.
            if (globalDecayTick % 200 == 0) {
                FabricChunkEnvManager.tickAll(world);
                // 暴力值每 400 tick（20 秒）衰减一次
                if (violenceDecayParity) {
                    FabricChunkEnvManager.decayViolenceAll(world);
                }
            }

            for (class_3222 player : world.method_18456()) {
                // A player with no entry is credited once the world value reaches 100, and after
                // that at most once per 100 ticks.
                long last = lastMoveTick.getOrDefault(player.method_5667(), 0L);
                if (world.method_8510() - last >= 100L) {
                    lastMoveTick.put(player.method_5667(), world.method_8510());
                    modify(world, player.method_24515(), d -> d.addPresence(2), "move");
                }
            }
        }
    }

    /**
     * Only players in a class_3218 world count. The bed position gets +5 presence.
     */
    private static void onSleepStart(class_1309 entity, class_2338 sleepPos) {
        if (!(entity instanceof class_1657 player)) return;
        if (!(entity.method_37908() instanceof class_3218 sw)) return;
        modify(sw, sleepPos, d -> d.addPresence(5), "sleep");
    }

    /**
     * True if the state has any of these eight tags.
     */
    private static boolean isOreBlock(class_2680 state) {
        return state.method_26164(class_3481.field_29193)
                || state.method_26164(class_3481.field_28988)
                || state.method_26164(class_3481.field_23062)
                || state.method_26164(class_3481.field_28989)
                || state.method_26164(class_3481.field_29194)
                || state.method_26164(class_3481.field_28991)
                || state.method_26164(class_3481.field_28990)
                || state.method_26164(class_3481.field_29195);
    }

    /**
     * The first match wins, so ore is checked before log. Crops only start the replant timer here;
     * the penalty comes from onServerTick.
     */
    private static void onBlockBreak(class_1937 world, class_1657 player,
                                     class_2338 pos, class_2680 state,
                                     class_2586 be) {
        if (!(world instanceof class_3218 sw)) return;

        if (isOreBlock(state)) {
            modify(sw, pos, d -> d.addExploitation(15), "mine_ore");

        } else if (state.method_26164(class_3481.field_15475)) {
            modify(sw, pos, d -> d.addExploitation(10), "chop_log");

        } else if (state.method_26204() instanceof class_2302 crop && crop.method_9825(state)) {
            // Recorded only when method_9825 holds for the state. Other crop breaks record
            // nothing.
            pendingHarvest.put(pos.method_10062(), world.method_8510());
        }
    }

    /**
     * 放置时按类别计入区块环境数据的方块集合。
     */
    private static final Set<class_2248> STRUCTURE_BLOCKS = new HashSet<>();
    /**
     * A block in more than one set is scored only by the first matching branch in onUseBlock:
     * natural, then artificial, then structure.
     */
    private static final Set<class_2248> ARTIFICIAL_BLOCKS = new HashSet<>();
    private static final Set<class_2248> NATURAL_BLOCKS    = new HashSet<>();

    static {
        // 建筑性方块 → presence
        STRUCTURE_BLOCKS.add(class_2246.field_10034);
        STRUCTURE_BLOCKS.add(class_2246.field_10380);
        STRUCTURE_BLOCKS.add(class_2246.field_10181);
        STRUCTURE_BLOCKS.add(class_2246.field_16333);
        STRUCTURE_BLOCKS.add(class_2246.field_16334);
        STRUCTURE_BLOCKS.add(class_2246.field_9980);
        STRUCTURE_BLOCKS.add(class_2246.field_10120);
        STRUCTURE_BLOCKS.add(class_2246.field_10410);
        STRUCTURE_BLOCKS.add(class_2246.field_10230);
        STRUCTURE_BLOCKS.add(class_2246.field_10621);
        STRUCTURE_BLOCKS.add(class_2246.field_10356);
        STRUCTURE_BLOCKS.add(class_2246.field_10180);
        STRUCTURE_BLOCKS.add(class_2246.field_10610);
        STRUCTURE_BLOCKS.add(class_2246.field_10141);
        STRUCTURE_BLOCKS.add(class_2246.field_10326);
        STRUCTURE_BLOCKS.add(class_2246.field_10109);
        STRUCTURE_BLOCKS.add(class_2246.field_10019);
        STRUCTURE_BLOCKS.add(class_2246.field_10527);
        STRUCTURE_BLOCKS.add(class_2246.field_10288);
        STRUCTURE_BLOCKS.add(class_2246.field_10561);
        STRUCTURE_BLOCKS.add(class_2246.field_10069);
        STRUCTURE_BLOCKS.add(class_2246.field_10461);
        STRUCTURE_BLOCKS.add(class_2246.field_10336);
        STRUCTURE_BLOCKS.add(class_2246.field_10099);

        // 人造但非结构性 → exploitation
        ARTIFICIAL_BLOCKS.add(class_2246.field_10056);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10065);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10416);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10552);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10104);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10107);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10210);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10585);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10242);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10542);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10421);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10434);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10038);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10172);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10308);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10206);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10011);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10439);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10367);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10058);
        ARTIFICIAL_BLOCKS.add(class_2246.field_10458);

        // 自然方块 → soin
        NATURAL_BLOCKS.add(class_2246.field_10566);
        NATURAL_BLOCKS.add(class_2246.field_10219);
        NATURAL_BLOCKS.add(class_2246.field_10402);
        NATURAL_BLOCKS.add(class_2246.field_10520);
        NATURAL_BLOCKS.add(class_2246.field_28685);
    }

    private static class_1269 onUseBlock(class_1657 player, class_1937 world,
                                         class_1268 hand, class_3965 hitResult) {
        if (!(world instanceof class_3218 sw)) return class_1269.field_5811;

        class_1792 item = player.method_5998(hand).method_7909();
        class_2338 pos         = hitResult.method_17777();
        // This is the neighbour of pos on the hit face. Placement and replant use it, while
        // bonemeal, fire and bucket pickup use pos.
        class_2338 placePos    = pos.method_10093(hitResult.method_17780());

        // Returns early, so stripping never also counts under a later branch.
        if (item instanceof class_1743 && world.method_8320(pos).method_26164(class_3481.field_15475)) {
            modify(sw, pos, d -> d.addExploitation(10), "strip_log");
            return class_1269.field_5811;
        }

        // The first matching item wins. Only the sapling, fallback-block and seed branches clear a
        // pending harvest.
        if (item == class_1802.field_8324) {
            modify(sw, pos, d -> d.addSoin(12), "bonemeal");

        } else if (item == class_1802.field_8884) {
            modify(sw, pos, d -> d.addViolence(15), "set_fire");

        } else if (item == class_1802.field_8705) {
            modify(sw, placePos, d -> d.addSoin(8), "place_water");

        } else if (item == class_1802.field_8550 && world.method_8320(pos).method_26227().method_15771()) {
            // 用空桶取走水源
            modify(sw, pos, d -> d.addExploitation(6), "empty_bucket");

        } else if (item instanceof class_1747 blockItem) {
            class_2248 placedBlock = blockItem.method_7711();

            if (placedBlock instanceof class_2473) {
                // 种植：+15 soin，并消除 pendingHarvest 中此位置的惩罚标记
                pendingHarvest.remove(placePos.method_10062());
                modify(sw, placePos, d -> d.addSoin(15), "plant_sapling");

            } else if (placedBlock instanceof class_2356 || placedBlock instanceof class_2320) {
                modify(sw, placePos, d -> d.addSoin(8), "plant_flower");

            } else if (NATURAL_BLOCKS.contains(placedBlock)) {
                modify(sw, placePos, d -> d.addSoin(5), "natural_block");

            } else if (placedBlock instanceof class_4481) {
                modify(sw, placePos, d -> d.addSoin(10), "place_hive");

            } else if (ARTIFICIAL_BLOCKS.contains(placedBlock)) {
                modify(sw, placePos, d -> d.addExploitation(5), "artificial_block");

            } else if (STRUCTURE_BLOCKS.contains(placedBlock)) {
                modify(sw, placePos, d -> d.addPresence(3), "place_structure");

            } else {
                // 其它方块：不加分，仅清除此位置的待收获记录
                pendingHarvest.remove(placePos.method_10062());
            }

        } else if (isSeedItem(item)) {
            // 种子种植：消除待收获记录
            pendingHarvest.remove(placePos.method_10062());
        }
        // Every path returns field_5811, so the recorded scores never change the result.
        return class_1269.field_5811;
    }

    /**
     * Seed items whose use clears a pending harvest at placePos.
     */
    private static boolean isSeedItem(class_1792 item) {
        return item == class_1802.field_8317
                || item == class_1802.field_8309
                || item == class_1802.field_8188
                || item == class_1802.field_8706
                || item == class_1802.field_8567
                || item == class_1802.field_8179;
    }

    private static void onEntityKill(class_3218 world,
                                     class_1297 killer,
                                     class_1309 killed) {
        // Scores go to the chunk where the killed entity stood.
        class_2338 pos = killed.method_24515();

        // Only player and class_1548 killers are recorded. Kills by anything else add nothing.
        if (killer instanceof class_1657) {
            // isNeutralAnimal is tested before class_1429, so a type matching both gets 10, not
            // 12.
            if (killed instanceof class_1646) {
                // 杀死村民：高暴力
                modify(world, pos, d -> d.addViolence(20), "kill_villager");
            } else if (isNeutralAnimal(killed)) {
                // 打死中立动物：中等暴力
                modify(world, pos, d -> d.addViolence(10), "kill_neutral");
            } else if (killed instanceof class_1429) {
                // 猎杀被动生物：中高暴力
                modify(world, pos, d -> d.addViolence(12), "kill_passive");
            } else if (killed instanceof class_1588) {
                // 击杀敌对生物：低暴力
                modify(world, pos, d -> d.addViolence(3), "kill_hostile");
            } else {
                // Player kills matching none of the checks above get the same 10 and cause as
                // neutral animals.
                modify(world, pos, d -> d.addViolence(10), "kill_neutral");
            }

        } else if (killer instanceof class_1548) {
            // 苦力怕爆炸致死
            modify(world, pos, d -> d.addViolence(8), "creeper_explosion");
        }
    }

    /**
     * 判断是否为中立动物。
     * 暴力权重低于猎杀被动生物、高于击杀敌对生物。
     */
    private static boolean isNeutralAnimal(class_1309 e) {
        return e instanceof class_1493
                || e instanceof class_1456
                || e instanceof class_1433
                || e instanceof class_5762
                || e instanceof class_1560;
    }

    private static class_1269 onUseEntity(class_1657 player, class_1937 world,
                                          class_1268 hand, class_1297 target,
                                          class_3966 hitResult) {
        if (!(world instanceof class_3218 sw)) return class_1269.field_5811;
        // Only class_1429 targets count, and only when method_6481 accepts the held stack.
        if (!(target instanceof class_1429 animal)) return class_1269.field_5811;

        class_1799 stack = player.method_5998(hand);
        if (!animal.method_6481(stack)) return class_1269.field_5811;

        class_2338 pos = animal.method_24515();
        long now = world.method_8510();

        // Three cases are checked in order. Heal and feed share one 200-tick cooldown per animal.
        if (animal.method_6032() < animal.method_6063()) {
            UUID aid = animal.method_5667();
            // The default of -201 lets the first use count even at tick 0, since 0 - (-201) = 201
            // >= 200.
            long last = lastFeedTick.getOrDefault(aid, -201L);
            if (now - last >= 200L) {
                lastFeedTick.put(aid, now);
                modify(sw, pos, d -> d.addSoin(8), "heal");
            }

        } else if (!animal.method_6479() && animal.method_5618() == 0) {
            // This case has no cooldown and leaves lastFeedTick unchanged.
            modify(sw, pos, d -> d.addSoin(10), "breed");

        } else {
            UUID aid = animal.method_5667();
            long last = lastFeedTick.getOrDefault(aid, -201L);
            if (now - last >= 200L) {
                lastFeedTick.put(aid, now);
                modify(sw, pos, d -> d.addSoin(6), "feed");
            }
        }
        return class_1269.field_5811;
    }

    private static void modify(class_3218 world, class_2338 pos, ChunkEnvModifier modifier, String cause) {
        // Looked up by block x and z. The log shows the chunk as x >> 4; for example, -1 gives -1
        // and 17 gives 1.
        ChunkEnvironmentData d = FabricChunkEnvManager.get(world, pos.method_10263(), pos.method_10260());
        modifier.accept(d);
        EcoSystem.LOGGER.fine(String.format("[EcoSystem/Fabric/Debug] chunk[%d,%d] %-20s %s",
                pos.method_10263() >> 4, pos.method_10260() >> 4, cause, d.toDebugString()));
        // The alert is logged on every change while either value stays at or above 700, not only
        // when it crosses 700.
        if (d.getExploitation() >= 700 || d.getViolence() >= 700) {
            EcoSystem.LOGGER.warning("[EcoSystem] ALERT " + d.toDebugString());
        }
    }
}
