package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for Minecraft's LivingEntity (intermediary class_1309): health and the two hand stacks. */
public class class_1309 extends class_1297 {

    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
    private float health = 20f;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** getStackInHand */
    public class_1799 method_5998(class_1268 hand) {
        return hands.getOrDefault(hand, class_1799.field_8037);
    }

    /** getMainHandStack */
    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    /** getOffHandStack */
    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }

    /** Stand-in helper: puts a stack in a hand. */
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        hands.put(hand, stack);
    }

    /** getHealth */
    public float method_6032() {
        return health;
    }

    /** getMaxHealth */
    public float method_6063() {
        return 20f;
    }

    /** Stand-in helper: sets the health, kept within 0 and the maximum. */
    public void setHealth(float health) {
        this.health = Math.max(0f, Math.min(health, method_6063()));
    }
}
