package net.minecraft;

/** Stand-in for Minecraft's Items (intermediary class_1802): the registered items the mod names. */
public final class class_1802 {

    public static final class_1792 field_8324 = get("bone_meal");
    public static final class_1792 field_8884 = get("flint_and_steel");
    public static final class_1792 field_8705 = get("water_bucket");
    public static final class_1792 field_8550 = get("bucket");
    public static final class_1792 field_8317 = get("wheat_seeds");
    public static final class_1792 field_8309 = get("beetroot_seeds");
    public static final class_1792 field_8188 = get("melon_seeds");
    public static final class_1792 field_8706 = get("pumpkin_seeds");
    public static final class_1792 field_8567 = get("potato");
    public static final class_1792 field_8179 = get("carrot");
    public static final class_1792 field_27070 = get("spyglass");

    private class_1802() {
    }

    /**
     * Looks up items that StandInContent registered, whereas Minecraft's Items registers each item
     * itself.
     */
    private static class_1792 get(String id) {
        return class_2378.field_11142.method_10223(new class_2960(id));
    }
}
