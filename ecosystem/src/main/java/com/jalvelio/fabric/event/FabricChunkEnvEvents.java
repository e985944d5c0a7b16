/*
 * Turns server-side player and world events into changes of per-chunk environment scores
 * (presence, exploitation, violence and soin) held by FabricChunkEnvManager. register hooks six
 * Fabric callbacks. Each block, entity and sleep handler ignores non-server worlds, picks an
 * amount and a cause string for the event, and passes a lambda to modify, which applies it to the
 * chunk containing the position and logs the result. The server tick drives periodic decay, a
 * per-player presence bonus and the expiry of crop harvests not replanted within ten ticks. The
 * static maps are shared: onBlockBreak fills pendingHarvest, onUseBlock clears it and onServerTick
 * drains it.
 */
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
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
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
import net.minecraft.class_5321;
import net.minecraft.class_5762;
import net.minecraft.server.MinecraftServer;

public final class FabricChunkEnvEvents {

    // -------------------------------------------------------------------------
    // Holder for harvest tracking: world and tick of the harvest
    // -------------------------------------------------------------------------
    private static final class PendingHarvestEntry {
        /**
         * World the crop was broken in, used at expiry to look the world up again through
         * server.method_3847; if that gives null the entry is dropped with no score change.
         */
        private final class_5321<class_1937> worldKey;
        /**
         * Value of method_8510 on the breaking world when the crop broke; the tick handler treats
         * the entry as expired once the current time exceeds it by more than 10.
         */
        private final long tick;
        private PendingHarvestEntry(class_5321<class_1937> worldKey, long tick) {
            this.worldKey = worldKey; this.tick = tick;
        }
    }

    /**
     * Per-player time of the last counted presence bonus, keyed by method_5667; a missing player
     * reads as 0, so the first bonus comes once world time reaches 100.
     */
    private static final Map<UUID, Long> lastMoveTick = new HashMap<>();
    /**
     * Per-animal time of the last counted heal or feed; both branches of onUseEntity read and
     * write this one map, so they share a single 200-tick cooldown.
     */
    private static final Map<UUID, Long> lastFeedTick = new HashMap<>();

    /**
     * Crop positions broken but not yet replanted, keyed by the method_10062 form of the position
     * that onBlockBreak stores and onUseBlock removes; breaking the same position again replaces
     * the entry and restarts its timer.
     */
    private static final Map<class_2338, PendingHarvestEntry> pendingHarvest = new HashMap<>();

    /**
     * Counts server ticks; a decay pass runs whenever it is a multiple of 200.
     */
    private static int globalDecayTick = 0;
    /**
     * Flipped on each world visited during a decay pass; violence decay runs only on the visits
     * where the flip makes it true.
     */
    private static boolean violenceDecayParity = false;

    private FabricChunkEnvEvents() {}

    /**
     * Calling this more than once registers every handler again, so each event would then be
     * scored once per registration.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FabricChunkEnvEvents::onServerTick);
        PlayerBlockBreakEvents.AFTER.register(FabricChunkEnvEvents::onBlockBreak);
        UseBlockCallback.EVENT.register(FabricChunkEnvEvents::onUseBlock);
        UseEntityCallback.EVENT.register(FabricChunkEnvEvents::onUseEntity);
        ServerLivingEntityEvents.AFTER_DEATH.register(FabricChunkEnvEvents::onEntityDeath);
        EntitySleepEvents.START_SLEEPING.register(FabricChunkEnvEvents::onSleepStart);
    }

    /**
     * Lets each caller hand modify one lambda that changes the chunk data; modify does the chunk
     * lookup and logging around it.
     */
    @FunctionalInterface
    interface ChunkEnvConsumer { void accept(ChunkEnvironmentData d); }

    // -------------------------------------------------------------------------
    // Tick
    // -------------------------------------------------------------------------

    private static void onServerTick(MinecraftServer server) {
        // Incremented before the decay check, so the first decay pass happens on the 200th server
        // tick.
        globalDecayTick++;
        // Time from server.method_30002() is the clock for harvest expiry and is compared with
        // times taken from the world where each crop broke.
        long now = server.method_30002().method_8510();

        // Timeout: harvest without replant within 10 ticks → light exploitation
        Iterator<Map.Entry<class_2338, PendingHarvestEntry>> it = pendingHarvest.entrySet().iterator();
        // Removal goes through the iterator so entries can be dropped while the map is walked.
        // Example: an entry stored at tick 1000 survives at 1010 (difference 10) and expires at
        // 1011, adding 8 exploitation to its chunk.
        while (it.hasNext()) {
            Map.Entry<class_2338, PendingHarvestEntry> e = it.next();
            if (now - e.getValue().tick > 10L) {
                class_3218 harvestWorld = server.method_3847(e.getValue().worldKey);
                if (harvestWorld != null)
                    modify(harvestWorld, e.getKey(), d -> d.addExploitation(8), "harvest_no_replant");
                it.remove();
            }
        }

        for (class_3218 world : server.method_3738()) {
            // Example: at globalDecayTick 400 every loaded world gets tickAll; on ticks 401 to 599
            // none does.
            if (globalDecayTick % 200 == 0) {
                FabricChunkEnvManager.tickAll(world);
                violenceDecayParity = !violenceDecayParity;
                // With one world the flag alternates, so violence decays on every second pass, 400
                // ticks apart; with several worlds the flag keeps flipping from world to world
                // within one pass.
                if (violenceDecayParity) FabricChunkEnvManager.decayViolenceAll(world);
            }
        }

        // Each player earns at most one bonus of 2 presence per 100 ticks of their own world's
        // time; the bonus depends only on elapsed time, not on any change of position.
        for (class_3222 player : server.method_3760().method_14571()) {
            class_3218 playerWorld = player.method_51469();
            long last = lastMoveTick.getOrDefault(player.method_5667(), 0L);
            // Example: last 250 and world time 349 give 99, so nothing happens; at 350 the bonus
            // is added and 350 is stored.
            if (playerWorld.method_8510() - last >= 100) {
                lastMoveTick.put(player.method_5667(), playerWorld.method_8510());
                modify(playerWorld, player.method_24515(), d -> d.addPresence(2), "move");
            }
        }
    }

    // -------------------------------------------------------------------------
    // Player sleep
    // -------------------------------------------------------------------------

    private static void onSleepStart(class_1309 entity, class_2338 sleepPos) {
        // Only class_1657 sleepers count; any other sleeping living entity is ignored.
        if (!(entity instanceof class_1657)) return;
        if (entity.method_37908() instanceof class_3218 serverWorld)
            modify(serverWorld, sleepPos, d -> d.addPresence(5), "sleep");
    }

    // -------------------------------------------------------------------------
    // Block break
    // -------------------------------------------------------------------------

    private static boolean isOreBlock(class_2680 state) {
        // True when the state carries any of the eight class_3481 tags listed; onBlockBreak tests
        // this before the log tag, so a state carrying both counts as ore.
        return state.method_26164(class_3481.field_29193)
            || state.method_26164(class_3481.field_28988)
            || state.method_26164(class_3481.field_23062)
            || state.method_26164(class_3481.field_28989)
            || state.method_26164(class_3481.field_29194)
            || state.method_26164(class_3481.field_28991)
            || state.method_26164(class_3481.field_28990)
            || state.method_26164(class_3481.field_29195);
    }

    private static void onBlockBreak(class_1937 world, class_1657 player, class_2338 pos,
            class_2680 state, class_2586 be) {
        if (!(world instanceof class_3218 serverWorld)) return;

        // The branches are exclusive: ore gives 15 exploitation, the class_3481.field_15475 tag
        // gives 10, and a class_2302 crop for which method_9825 holds is queued instead of scored
        // now; any other block changes nothing.
        if (isOreBlock(state)) {
            modify(serverWorld, pos, d -> d.addExploitation(15), "mine_ore");
        } else if (state.method_26164(class_3481.field_15475)) {
            modify(serverWorld, pos, d -> d.addExploitation(10), "chop_log");
        } else if (state.method_26204() instanceof class_2302 crop && crop.method_9825(state)) {
            // The stored time lets onServerTick charge 8 exploitation if nothing that clears the
            // entry is placed at this same position within 10 ticks.
            pendingHarvest.put(pos.method_10062(), new PendingHarvestEntry(serverWorld.method_27983(), world.method_8510()));
        }
    }

    // -------------------------------------------------------------------------
    // Block use
    // -------------------------------------------------------------------------

    // Blocs de structure reconnus (initialisés statiquement)
    private static final Set<class_2248> STRUCTURE_BLOCKS = new HashSet<>();
    /**
     * Placing one of these adds 5 exploitation; sapling, flower, natural and hive checks run
     * first, so a block that also matches one of those is scored by that check instead.
     */
    private static final Set<class_2248> ARTIFICIAL_BLOCKS = new HashSet<>();
    /**
     * Placing one of these adds 5 soin; checked before the hive, artificial and structure cases.
     */
    private static final Set<class_2248> NATURAL_BLOCKS    = new HashSet<>();
    static {
        // Structure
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

        // Artificial — blocs construits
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

        // Natural
        NATURAL_BLOCKS.add(class_2246.field_10566);
        NATURAL_BLOCKS.add(class_2246.field_10219);
        NATURAL_BLOCKS.add(class_2246.field_10402);
        NATURAL_BLOCKS.add(class_2246.field_10520);
        NATURAL_BLOCKS.add(class_2246.field_28685);
    }

    /**
     * Scores right-clicks on blocks from the item in the used hand; every path returns
     * class_1269.field_5811, the same value as for a non-server world, so scoring never changes
     * the result handed back to the callback.
     */
    private static class_1269 onUseBlock(class_1657 player, class_1937 world, class_1268 hand,
            class_3965 hitResult) {
        if (!(world instanceof class_3218 serverWorld)) return class_1269.field_5811;

        class_1792 item = player.method_5998(hand).method_7909();
        class_2338 pos = hitResult.method_17777();
        // placePos is the neighbour across the clicked face; the branches that place something
        // score that position, while log stripping, bonemeal and fire score the clicked block
        // itself.
        class_2338 placePos = pos.method_10093(hitResult.method_17780());

        // Écorcher un tronc — vérifié EN PREMIER car c'est un AxeItem, pas un BlockItem
        if (item instanceof class_1743) {
            class_2680 clickedState = world.method_8320(pos);
            // If the clicked block lacks the tag, control falls through to the later item checks.
            if (clickedState.method_26164(class_3481.field_15475)) {
                modify(serverWorld, pos, d -> d.addExploitation(10), "strip_log");
                return class_1269.field_5811;
            }
        }

        // Bonemeal
        if (item == class_1802.field_8324) {
            // Scored on every use, whatever block was clicked.
            modify(serverWorld, pos, d -> d.addSoin(12), "bonemeal");
            return class_1269.field_5811;
        }

        // Allumer un feu
        if (item == class_1802.field_8884) {
            modify(serverWorld, pos, d -> d.addViolence(15), "set_fire");
            return class_1269.field_5811;
        }

        // Placer de l'eau
        if (item == class_1802.field_8705) {
            modify(serverWorld, placePos, d -> d.addSoin(8), "place_water");
            return class_1269.field_5811;
        }

        // Seau vide utilisé sur une source de fluide
        if (item == class_1802.field_8550) {
            class_2680 clicked = world.method_8320(pos);
            // The hit passes through fluids, so the source is in front of the clicked face unless
            // the clicked block holds one itself. Only fluid states where method_15771 holds are
            // charged. The branch returns either way.
            class_2338 sourcePos = clicked.method_26227().method_15771() ? pos : placePos;
            if (world.method_8320(sourcePos).method_26227().method_15771())
                modify(serverWorld, sourcePos, d -> d.addExploitation(6), "empty_bucket");
            return class_1269.field_5811;
        }

        // Placer un bloc
        if (item instanceof class_1747 blockItem) {
            // The checks below run in order and the first match returns, so sapling beats flower,
            // natural, hive, artificial and structure.
            class_2248 placedBlock = blockItem.method_7711();

            // Saplings — annule le timeout de harvest
            if (placedBlock instanceof class_2473) {
                // Only a placement landing exactly on a broken crop's position clears its entry;
                // the flower, natural, hive, artificial and structure branches return without
                // clearing it.
                pendingHarvest.remove(placePos.method_10062());
                modify(serverWorld, placePos, d -> d.addSoin(15), "plant_sapling");
                return class_1269.field_5811;
            }
            // Fleurs
            if (placedBlock instanceof class_2356 || placedBlock instanceof class_2320) {
                modify(serverWorld, placePos, d -> d.addSoin(8), "plant_flower");
                return class_1269.field_5811;
            }
            // Blocs naturels
            if (NATURAL_BLOCKS.contains(placedBlock)) {
                modify(serverWorld, placePos, d -> d.addSoin(5), "natural_block");
                return class_1269.field_5811;
            }
            // Ruches d'abeilles — signe de vie/soin
            if (placedBlock instanceof class_4481) {
                modify(serverWorld, placePos, d -> d.addSoin(10), "place_hive");
                return class_1269.field_5811;
            }
            // Blocs artificiels
            if (ARTIFICIAL_BLOCKS.contains(placedBlock)) {
                modify(serverWorld, placePos, d -> d.addExploitation(5), "artificial_block");
                return class_1269.field_5811;
            }
            // Blocs de construction
            if (STRUCTURE_BLOCKS.contains(placedBlock)) {
                modify(serverWorld, placePos, d -> d.addPresence(3), "place_structure");
                return class_1269.field_5811;
            }
            // Tout autre bloc — pas de modification mais clear du pendingHarvest
            pendingHarvest.remove(placePos.method_10062());
            return class_1269.field_5811;
        }

        // Plantation de graines — annule le timeout de harvest
        if (isSeedItem(item)) {
            // Reached only for items that are not class_1747, since that branch always returns
            // first; a seed item that is one is handled above.
            pendingHarvest.remove(placePos.method_10062());
            return class_1269.field_5811;
        }

        return class_1269.field_5811;
    }

    private static boolean isSeedItem(class_1792 item) {
        // Identity comparison against six fixed items; any other item gives false.
        return item == class_1802.field_8317
            || item == class_1802.field_8309
            || item == class_1802.field_8188
            || item == class_1802.field_8706
            || item == class_1802.field_8567
            || item == class_1802.field_8179;
    }

    // -------------------------------------------------------------------------
    // Entity death
    // -------------------------------------------------------------------------

    private static void onEntityDeath(class_1309 entity, class_1282 source) {
        if (!(entity.method_37908() instanceof class_3218 serverWorld)) return;
        class_2338 pos = entity.method_24515();
        // The killer taken from the damage source decides the score; a null killer matches neither
        // branch, so such a death changes nothing.
        class_1297 attacker = source.method_5529();

        // Order matters: class_1646 gives 20, then the isNeutralAnimal types 10, class_1429 12,
        // class_1588 3, and anything else 10 under the same kill_neutral cause; a type matching
        // two checks takes the earlier amount.
        if (attacker instanceof class_1657) {
            if (entity instanceof class_1646)
                modify(serverWorld, pos, d -> d.addViolence(20), "kill_villager");
            else if (isNeutralAnimal(entity))
                modify(serverWorld, pos, d -> d.addViolence(10), "kill_neutral");
            else if (entity instanceof class_1429)
                modify(serverWorld, pos, d -> d.addViolence(12), "kill_passive");
            else if (entity instanceof class_1588)
                modify(serverWorld, pos, d -> d.addViolence(3), "kill_hostile");
            else
                modify(serverWorld, pos, d -> d.addViolence(10), "kill_neutral"); // autres entités = neutre
        } else if (attacker instanceof class_1548) {
            // Outside player kills, only deaths credited to a class_1548 are scored, with 8
            // violence whatever died.
            modify(serverWorld, pos, d -> d.addViolence(8), "creeper_explosion");
        }
    }

    private static boolean isNeutralAnimal(class_1309 e) {
        // True for the five listed types only; onEntityDeath tests this before class_1429.
        return e instanceof class_1493 || e instanceof class_1456
            || e instanceof class_1433
            || e instanceof class_5762 || e instanceof class_1560;
    }

    // -------------------------------------------------------------------------
    // Entity use
    // -------------------------------------------------------------------------

    private static class_1269 onUseEntity(class_1657 player, class_1937 world,
            class_1268 hand, class_1297 target, class_3966 hitResult) {
        if (!(world instanceof class_3218 serverWorld)) return class_1269.field_5811;
        if (!(target instanceof class_1429 animal)) return class_1269.field_5811;

        class_1799 stack = player.method_5998(hand);
        // Only stacks that method_6481 accepts for this animal are scored; every path returns
        // class_1269.field_5811.
        if (!animal.method_6481(stack)) return class_1269.field_5811;

        class_2338 pos = animal.method_24515();
        long now = world.method_8510();

        // The branch depends on the animal's state: method_6032 below method_6063 counts as heal
        // (8 soin); otherwise, when method_6479 is false and method_5618 is 0, breed (10 soin);
        // otherwise feed (6 soin).
        if (animal.method_6032() < animal.method_6063()) {
            UUID aid = animal.method_5667();
            // The default of -201 lets the first use pass at any time of at least -1, e.g. time 0
            // gives 201, which is at least 200. Example: a counted use at 1000 blocks the next
            // heal or feed until 1200.
            long last = lastFeedTick.getOrDefault(aid, -201L);
            if (now - last >= 200L) {
                lastFeedTick.put(aid, now);
                modify(serverWorld, pos, d -> d.addSoin(8), "heal");
            }
        } else if (!animal.method_6479() && animal.method_5618() == 0) {
            // Breed has no cooldown, so each accepted use in this state adds 10.
            modify(serverWorld, pos, d -> d.addSoin(10), "breed");
        } else {
            UUID aid = animal.method_5667();
            long last = lastFeedTick.getOrDefault(aid, -201L);
            if (now - last >= 200L) {
                lastFeedTick.put(aid, now);
                modify(serverWorld, pos, d -> d.addSoin(6), "feed");
            }
        }
        return class_1269.field_5811;
    }

    // -------------------------------------------------------------------------
    // Core modify helper
    // -------------------------------------------------------------------------

    private static void modify(class_3218 world, class_2338 pos, ChunkEnvConsumer consumer, String cause) {
        // Only X and Z select the chunk; the Y coordinate is not used.
        int blockX = pos.method_10263();
        int blockZ = pos.method_10260();
        // The consumer changes the object that get returns; nothing is written back here.
        ChunkEnvironmentData d = FabricChunkEnvManager.get(world, blockX, blockZ);
        consumer.accept(d);
        EcoSystem.LOGGER.fine(String.format("[EcoSystem/Fabric/Debug] chunk[%d,%d] %-20s %s",
            blockX >> 4, blockZ >> 4, cause, d.toDebugString()));
        // Checked after the change, so every further change to a chunk at or above 700 on either
        // score logs another alert.
        if (d.getExploitation() >= 700 || d.getViolence() >= 700)
            EcoSystem.LOGGER.warning("[EcoSystem] ALERT " + d.toDebugString());
    }

}
