package net.minecraft;

/** Stand-in for Minecraft's PersistentState (intermediary class_18): saved data with a dirty flag. */
public abstract class class_18 {

    /** Set by markDirty; a save writes only dirty states and clears it. */
    boolean dirty;

    /** writeNbt */
    public abstract class_2487 method_75(class_2487 nbt);

    /** markDirty */
    public void method_80() {
        dirty = true;
    }
}
