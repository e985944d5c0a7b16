package net.minecraft;

/** Stand-in for Minecraft's ItemStack (intermediary class_1799): an item and a count. */
public final class class_1799 {

    /** EMPTY: no item (air), count 0. */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** Stand-in helper: no item, air, or a count below 1. */
    public boolean isEmpty() {
        return item == null || item == air() || count <= 0;
    }

    /** getItem: air when empty. */
    public class_1792 method_7909() {
        return isEmpty() ? air() : item;
    }

    /** getCount */
    public int method_7947() {
        return isEmpty() ? 0 : count;
    }

    /** setCount */
    public void method_7939(int count) {
        this.count = count;
    }

    /** copy */
    public class_1799 method_7972() {
        return isEmpty() ? field_8037 : new class_1799(item, count);
    }

    /** getTranslationKey: "item.ns.path", or "block.ns.path" for a block item. */
    public String method_7922() {
        class_1792 i = method_7909();
        class_2960 id = class_2378.field_11142.method_10221(i);
        String kind = i instanceof class_1747 ? "block." : "item.";
        return kind + (id == null ? "unregistered_sadface" : id.method_12836() + "." + id.method_12832().replace('/', '.'));
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }

    private static class_1792 air() {
        return class_2378.field_11142.method_10223(new class_2960("air"));
    }
}
