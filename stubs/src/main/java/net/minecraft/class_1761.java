package net.minecraft;

import java.util.function.Supplier;

/** Stand-in for Minecraft's ItemGroup (intermediary class_1761): a creative tab with an id and an icon. */
public class class_1761 {

    private final class_2960 id;
    private final Supplier<class_1799> icon;

    public class_1761(class_2960 id, Supplier<class_1799> icon) {
        this.id = id;
        this.icon = icon;
    }

    /** Stand-in helper: the tab's id. */
    public class_2960 getId() {
        return id;
    }

    /** Stand-in helper: the tab's icon stack. */
    public class_1799 getIcon() {
        return icon.get();
    }
}
