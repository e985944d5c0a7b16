package net.minecraft;

import java.util.Map;
import java.util.Set;

/** Stand-in for Minecraft's AnimalEntity (intermediary class_1429): breeding food by type, and love. */
public class class_1429 extends class_1296 {

    /**
     * The wolf accepts only these five raw meats here, while Minecraft takes any meat food.
     */
    private static final Map<String, Set<String>> FOOD = Map.of(
        "minecraft:cow", Set.of("minecraft:wheat"),
        "minecraft:sheep", Set.of("minecraft:wheat"),
        "minecraft:goat", Set.of("minecraft:wheat"),
        "minecraft:pig", Set.of("minecraft:carrot", "minecraft:potato", "minecraft:beetroot"),
        "minecraft:chicken", Set.of("minecraft:wheat_seeds", "minecraft:melon_seeds",
            "minecraft:pumpkin_seeds", "minecraft:beetroot_seeds"),
        "minecraft:wolf", Set.of("minecraft:beef", "minecraft:porkchop", "minecraft:mutton",
            "minecraft:chicken", "minecraft:rotten_flesh"));

    private boolean inLove;

    public class_1429(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** isBreedingItem */
    public boolean method_6481(class_1799 stack) {
        class_2960 type = class_2378.field_11145.method_10221(method_5864());
        class_2960 item = class_2378.field_11142.method_10221(stack.method_7909());
        return type != null && item != null && FOOD.getOrDefault(type.toString(), Set.of()).contains(item.toString());
    }

    /** isInLove */
    public boolean method_6479() {
        return inLove;
    }

    /** Stand-in helper: sets the love mode. */
    public void setInLove(boolean inLove) {
        this.inLove = inLove;
    }
}
