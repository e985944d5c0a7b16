package net.minecraft;

/** Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455): holds the biome registry. */
public final class class_5455 {

    static final class_5455 BUILTIN = new class_5455();

    private final class_2378<class_1959> biomes = new class_2378<>();

    private class_5455() {
        for (String id : new String[] {"plains", "forest", "desert", "taiga", "swamp", "nether_wastes", "the_end"}) {
            class_2378.method_10230(biomes, new class_2960(id), new class_1959());
        }
    }

    /** get(registryKey); only the biome registry exists. */
    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<E>> key) {
        if (!class_2378.field_25114.equals(key)) throw new IllegalStateException("Missing registry: " + key);
        return (class_2378<E>) (class_2378<?>) biomes;
    }

    /** The biome of an id as an entry with its key; unknown ids are an error. */
    class_6880<class_1959> biome(String id) {
        class_2960 value = new class_2960(id);
        class_1959 biome = biomes.method_10223(value);
        if (biome == null) throw new IllegalArgumentException("Unknown biome: " + id);
        return new class_6880<>(new class_5321<>(class_2378.field_25114.method_29177(), value), biome);
    }
}
