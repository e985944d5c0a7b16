package net.minecraft;

/** Stand-in for Minecraft's ChunkPos (intermediary class_1923): a chunk's x and z. */
public final class class_1923 {

    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    /** From {@link #method_8324()}: x in the low 32 bits, z in the high ones. */
    public class_1923(long packed) {
        this((int) packed, (int) (packed >>> 32));
    }

    /** toLong */
    public long method_8324() {
        return (field_9181 & 0xFFFFFFFFL) | ((field_9180 & 0xFFFFFFFFL) << 32);
    }

    /** getStartX */
    public int method_8326() {
        return field_9181 << 4;
    }

    /** getStartZ */
    public int method_8328() {
        return field_9180 << 4;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1923 p && p.field_9181 == field_9181 && p.field_9180 == field_9180;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(method_8324());
    }

    @Override
    public String toString() {
        return "[" + field_9181 + ", " + field_9180 + "]";
    }
}
