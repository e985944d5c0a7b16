package net.minecraft;

/** Stand-in for Minecraft's Item (intermediary class_1792): keeps the creative tab of its settings. */
public class class_1792 implements class_1935 {

    private final class_1761 group;

    public class_1792(class_1793 settings) {
        this.group = settings.group;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** Stand-in helper: the creative tab given by the settings, or null. */
    public class_1761 getGroup() {
        return group;
    }

    @Override
    public String toString() {
        return String.valueOf(class_2378.field_11142.method_10221(this));
    }

    /** Stand-in for Item.Settings (intermediary class_1792.class_1793). */
    public static class class_1793 {

        private class_1761 group;

        /** group */
        public class_1793 method_7892(class_1761 group) {
            this.group = group;
            return this;
        }
    }
}
