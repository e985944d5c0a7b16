package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;

/**
 * Stand-in for Minecraft's ServerWorld (intermediary class_3218): biomes per chunk, loaded chunks,
 * weather, players and entities, recorded particles and saved states; plus the game actions, which
 * fire the Fabric events the way the game does.
 */
public class class_3218 extends class_1937 {

    /** A particle spawn recorded by method_14199. */
    public record Particle(class_2394 effect, double x, double y, double z, int count) {
    }

    private final class_60 loot;
    private final class_26 states;
    private final class_6880<class_1959> defaultBiome;
    private final Map<Long, class_6880<class_1959>> biomes = new HashMap<>();
    private final Map<Long, class_2818> chunks = new HashMap<>();
    private final List<class_3222> players = new ArrayList<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final Map<Long, List<class_1297>> savedEntities = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private boolean raining;
    private boolean thundering;

    /** A world "minecraft:{@code id}" whose saved states live in {@code storage}. */
    public class_3218(String id, int bottomY, int height, String defaultBiome, class_60 loot,
            Map<String, class_2487> storage) {
        super(new class_5321<>(new class_2960("dimension"), new class_2960(id)), bottomY, height);
        this.loot = loot;
        this.states = new class_26(storage, method_27983().method_29177() + "/");
        this.defaultBiome = class_5455.BUILTIN.biome(defaultBiome);
    }

    /** getPersistentStateManager */
    public class_26 method_17983() {
        return states;
    }

    /** getPlayers */
    public List<class_3222> method_18456() {
        return Collections.unmodifiableList(players);
    }

    /** isChunkLoaded */
    public boolean method_22340(class_2338 pos) {
        return chunks.containsKey(new class_1923(pos.method_10263() >> 4, pos.method_10260() >> 4).method_8324());
    }

    /** getBiome: the biome of the position's chunk. */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biomes.getOrDefault(new class_1923(pos.method_10263() >> 4, pos.method_10260() >> 4).method_8324(), defaultBiome);
    }

    /** getRegistryManager */
    public class_5455 method_30349() {
        return class_5455.BUILTIN;
    }

    /** setWeather(clearDuration, rainDuration, raining, thundering); the durations are not kept. */
    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** spawnParticles: recorded; returns the number of players that would see them. */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
            double deltaX, double deltaY, double deltaZ, double speed) {
        particles.add(new Particle(particle, x, y, z, count));
        return players.size();
    }

    /** spawnEntity: the entity joins this world and ServerEntityEvents.ENTITY_LOAD fires. */
    public boolean method_8649(class_1297 entity) {
        entity.world = this;
        entities.add(entity);
        if (entity instanceof class_3222 player) players.add(player);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    void removeEntity(class_1297 entity) {
        entities.remove(entity);
        players.remove(entity);
    }

    /** Stand-in helper: advances the world's time and time of day by one tick. */
    public void advanceTime() {
        time++;
        timeOfDay++;
    }

    /** Stand-in helper: set by method_27910. */
    public boolean isRaining() {
        return raining;
    }

    /** Stand-in helper: set by method_27910. */
    public boolean isThundering() {
        return thundering;
    }

    /** Stand-in helper: the particles spawned so far. */
    public List<Particle> getParticles() {
        return Collections.unmodifiableList(particles);
    }

    /** Stand-in helper: the entities in this world (players included). */
    public List<class_1297> getEntities() {
        return Collections.unmodifiableList(entities);
    }

    /** Stand-in helper: sets a chunk's biome (e.g. "minecraft:forest"); unknown ids are an error. */
    public void setBiome(int chunkX, int chunkZ, String id) {
        biomes.put(new class_1923(chunkX, chunkZ).method_8324(), class_5455.BUILTIN.biome(id));
    }

    /** Stand-in helper: sets the age of the crop at pos (0 to 7; 7 is mature). */
    public void setCropAge(class_2338 pos, int age) {
        if (!(method_8320(pos).method_26204() instanceof class_2302 crop)) throw new IllegalStateException("No crop at " + pos);
        method_8652(pos, crop.withAge(age), 3);
    }

    /**
     * Stand-in helper (game action): a chunk loads and ServerChunkEvents.CHUNK_LOAD fires, then the
     * entities saved with it load again (ENTITY_LOAD); no-op if loaded.
     */
    public class_2818 loadChunk(int chunkX, int chunkZ) {
        class_1923 pos = new class_1923(chunkX, chunkZ);
        class_2818 chunk = chunks.get(pos.method_8324());
        if (chunk != null) return chunk;
        chunk = new class_2818();
        chunks.put(pos.method_8324(), chunk);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, chunk);
        List<class_1297> saved = savedEntities.remove(pos.method_8324());
        if (saved != null) saved.forEach(this::method_8649);
        return chunk;
    }

    /**
     * Stand-in helper (game action): a chunk unloads; the entities in it, players aside, are saved with
     * it (tags and all) and leave the world until it loads again. No-op if not loaded.
     */
    public void unloadChunk(int chunkX, int chunkZ) {
        long key = new class_1923(chunkX, chunkZ).method_8324();
        if (chunks.remove(key) == null) return;
        List<class_1297> saved = entities.stream().filter(e -> !(e instanceof class_3222)
            && e.method_31477() >> 4 == chunkX && e.method_31479() >> 4 == chunkZ).toList();
        entities.removeAll(saved);
        savedEntities.put(key, saved);
    }

    /**
     * Stand-in helper (game action): a player breaks the block at pos. It becomes air,
     * PlayerBlockBreakEvents.AFTER fires, then its drops are made and returned. Air cannot be broken.
     */
    public List<class_1799> breakBlock(class_1657 player, class_2338 pos) {
        class_2680 old = method_8320(pos);
        if (old.equals(air())) return List.of();
        method_8652(pos, air(), 3);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(this, player, pos, old, null);
        class_2960 id = class_2378.field_11146.method_10221(old.method_26204());
        class_1792 item = class_2378.field_11142.method_10223(id);
        class_243 origin = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
        return loot.drop(new class_2960(id.method_12836(), "blocks/" + id.method_12832()),
            item == null ? class_1799.field_8037 : new class_1799(item), new class_47(this, origin, old, player));
    }

    /**
     * Stand-in helper (game action): a player uses the stack in a hand on a block face. UseBlockCallback
     * fires; a non-PASS result is returned as is. On PASS a block item places its block next to the face
     * (if that spot is air) and the result is SUCCESS, else PASS.
     */
    public class_1269 useItemOnBlock(class_1657 player, class_1268 hand, class_3965 hit) {
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, this, hand, hit);
        if (result != class_1269.field_5811) return result;
        class_2338 at = hit.method_17777().method_10093(hit.method_17780());
        if (player.method_5998(hand).method_7909() instanceof class_1747 blockItem && method_8320(at).equals(air())) {
            method_8652(at, blockItem.method_7711().method_9564(), 3);
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    /** Stand-in helper (game action): a player uses the stack in a hand on an entity; hit may be null. */
    public class_1269 useItemOnEntity(class_1657 player, class_1268 hand, class_1297 target, class_3966 hit) {
        return UseEntityCallback.EVENT.invoker().interact(player, this, hand, target, hit);
    }

    /**
     * Stand-in helper (game action): an entity dies. ServerLivingEntityEvents.AFTER_DEATH fires; its
     * drops are made and returned, and it leaves the world.
     */
    public List<class_1799> killEntity(class_1309 entity, class_1282 source) {
        entity.setHealth(0f);
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(entity, source);
        class_2960 id = class_2378.field_11145.method_10221(entity.method_5864());
        class_2960 dropId = entity.method_5864().dropItem;
        class_1799 base = dropId == null ? class_1799.field_8037 : new class_1799(class_2378.field_11142.method_10223(dropId));
        class_243 origin = new class_243(entity.method_23317(), entity.method_23318(), entity.method_23321());
        List<class_1799> drops = loot.drop(new class_2960(id.method_12836(), "entities/" + id.method_12832()),
            base, new class_47(this, origin, null, entity));
        entity.method_31472();
        return drops;
    }

    /** Stand-in helper (game action): a living entity starts sleeping at pos (EntitySleepEvents.START_SLEEPING). */
    public void startSleeping(class_1309 entity, class_2338 pos) {
        EntitySleepEvents.START_SLEEPING.invoker().onStartSleeping(entity, pos);
    }
}
