package net.minecraft;

/** Stand-in for Minecraft's FluidState (intermediary class_3610). */
public final class class_3610 {

    private final boolean still;

    class_3610(boolean still) {
        this.still = still;
    }

    /** isStill */
    public boolean method_15771() {
        return still;
    }
}
