/*
 * Builds an item group and an ecosystem:antenna item placed in it, both during static
 * initialization, so they exist once an instance is created; registerAll then only logs.
 */
package com.jalvelio.fabric.registry;

import com.jalvelio.EcoSystem;
import com.jalvelio.registry.IRegistrar;

import net.fabricmc.fabric.api.client.itemgroup.FabricItemGroupBuilder;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

public class FabricRegistrar implements IRegistrar {

    private static final class_1761 ECO_TAB = FabricItemGroupBuilder.build(
        new class_2960("ecosystem", "main"),
        () -> new class_1799(class_1802.field_27070)
    );

    /**
     * Must stay declared after ECO_TAB, because its item settings read that field during class
     * initialization.
     */
    public static final class_1792 ANTENNA = class_2378.method_10230(
        class_2378.field_11142,
        new class_2960("ecosystem", "antenna"),
        new class_1792(new class_1792.class_1793().method_7892(ECO_TAB))
    );

    @Override
    public void registerAll() {
        EcoSystem.LOGGER.info("[EcoSystem/Fabric 1.18.2] registerAll() - antenna ready");
    }
}
