package net.minecraft;

/** Stand-in for Minecraft's PersistentState (intermediary class_18): saved data with a dirty flag. */
public abstract class class_18 {

    private boolean dirty;

    /** writeNbt */
    public abstract class_2487 method_75(class_2487 nbt);

    /** markDirty */
    public void method_80() {
        dirty = true;
    }

    /** Stand-in helper: whether markDirty was called since the last save. */
    public boolean isDirty() {
        return dirty;
    }

    void saved() {
        dirty = false;
    }
}
