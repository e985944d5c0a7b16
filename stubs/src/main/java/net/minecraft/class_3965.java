package net.minecraft;

/** Stand-in for Minecraft's BlockHitResult (intermediary class_3965): the block clicked and its face. */
public final class class_3965 {

    private final class_2350 side;
    private final class_2338 blockPos;

    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean insideBlock) {
        // The exact hit point and the inside flag are not used by the stand-in.
        this.side = side;
        this.blockPos = blockPos;
    }

    /** getBlockPos */
    public class_2338 method_17777() {
        return blockPos;
    }

    /** getSide */
    public class_2350 method_17780() {
        return side;
    }
}
