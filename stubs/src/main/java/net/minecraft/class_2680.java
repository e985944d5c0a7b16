package net.minecraft;

/** Stand-in for Minecraft's BlockState (intermediary class_2680): a block and, for crops, an age. */
public final class class_2680 {

    private final class_2248 block;
    final int age;

    class_2680(class_2248 block, int age) {
        this.block = block;
        this.age = age;
    }

    /** getBlock */
    public class_2248 method_26204() {
        return block;
    }

    /** isIn(tag) */
    public boolean method_26164(class_6862<class_2248> tag) {
        return tag.contains(block);
    }

    /** getFluidState: water is a still source, everything else has no fluid. */
    public class_3610 method_26227() {
        class_2960 id = class_2378.field_11146.method_10221(block);
        return new class_3610(id != null && id.toString().equals("minecraft:water"));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 s && s.block == block && s.age == age;
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + age;
    }

    @Override
    public String toString() {
        return block + (block instanceof class_2302 ? "[age=" + age + "]" : "");
    }
}
