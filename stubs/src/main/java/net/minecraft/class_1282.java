package net.minecraft;

/** Stand-in for Minecraft's DamageSource (intermediary class_1282): what dealt the damage, if anything. */
public class class_1282 {

    private final class_1297 attacker;

    /** {@code attacker} may be null (e.g. a fall). */
    public class_1282(class_1297 attacker) {
        this.attacker = attacker;
    }

    /** getAttacker */
    public class_1297 method_5529() {
        return attacker;
    }
}
