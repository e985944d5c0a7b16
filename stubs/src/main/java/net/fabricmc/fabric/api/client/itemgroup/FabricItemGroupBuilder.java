package net.fabricmc.fabric.api.client.itemgroup;

import java.util.function.Supplier;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

/** Stand-in for Fabric API's FabricItemGroupBuilder: makes a creative tab. */
public final class FabricItemGroupBuilder {

    private FabricItemGroupBuilder() {
    }

    /**
     * Unlike Fabric API's build, this stub adds no slot for the tab to the game's tab list.
     */
    public static class_1761 build(class_2960 id, Supplier<class_1799> iconSupplier) {
        return new class_1761(id, iconSupplier);
    }
}
