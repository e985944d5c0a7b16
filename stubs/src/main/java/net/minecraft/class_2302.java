package net.minecraft;

/** Stand-in for Minecraft's CropBlock (intermediary class_2302): its states carry an age, mature at 7. */
public class class_2302 extends class_2248 {

    /** isMature */
    public boolean method_9825(class_2680 state) {
        return state.age >= 7;
    }

    /** Stand-in helper: this crop's state at an age (0 to 7). */
    public class_2680 withAge(int age) {
        return new class_2680(this, Math.max(0, Math.min(age, 7)));
    }
}
