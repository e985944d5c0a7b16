/*
 * Adds one loot function to every pool of every loot table, and that function sends each generated
 * stack through EcoDropManager.modifyDrops with the position and registry id of the block or
 * entity that produced the loot. The stack is wrapped in FabricItemStackWrapper so the shared
 * manager can read and change it by item id and count, and the first stack the manager returns
 * takes the original's place.
 */
package com.jalvelio.fabric.event;

import com.jalvelio.fabric.level.FabricEcoLevel;
import com.jalvelio.util.IEcoItemStack;
import com.jalvelio.world.EcoDropManager;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.minecraft.class_117;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_47;
import net.minecraft.class_5339;
import net.minecraft.class_7923;

public final class FabricDropHandler {

    private FabricDropHandler() {}

    public static void register() {
        // The table id is not checked, so every table passing through this event gets the function
        // on each of its pools.
        LootTableEvents.MODIFY.register((resourceManager, lootManager, id, tableBuilder, source) ->
            tableBuilder.modifyPools(poolBuilder ->
                poolBuilder.apply(EcoDropLootFunction.INSTANCE)
            )
        );
    }

    static final class EcoDropLootFunction implements class_117 {

        static final EcoDropLootFunction INSTANCE = new EcoDropLootFunction();

        private EcoDropLootFunction() {}

        @Override public class_5339 method_29321() { return null; }

        @Override
        public class_1799 apply(class_1799 stack, class_47 context) {
            // Any exception, including a failing cast of the returned element, falls back to the
            // stack as it was passed in.
            try {
                class_3218 world = context.method_299();
                class_243 origin = context.method_296(class_181.field_24424);
                class_2680 blockState = context.method_296(class_181.field_1224);
                class_1297 entity = context.method_296(class_181.field_1226);

                String sourceId; int bx, bz;
                // A block source wins when both a block state and an origin are present; otherwise
                // an entity is used; with neither, the stack is returned unchanged.
                if (blockState != null && origin != null) {
                    sourceId = class_7923.field_41175.method_10221(blockState.method_26204()).toString();
                    // Origin coordinates are floored, so an origin X of -0.5 becomes block -1
                    // rather than 0.
                    bx = (int) Math.floor(origin.field_1352); bz = (int) Math.floor(origin.field_1350);
                } else if (entity != null) {
                    sourceId = class_7923.field_41177.method_10221(entity.method_5864()).toString();
                    bx = entity.method_31477(); bz = entity.method_31479();
                } else return stack;

                FabricEcoLevel ecoLevel = new FabricEcoLevel(world);
                List<IEcoItemStack> list = new ArrayList<>();
                list.add(new FabricItemStackWrapper(stack.method_7972()));
                // The manager gets a one-element list; only the first returned element is used,
                // and an empty result yields class_1799.field_8037 in place of the drop.
                List<IEcoItemStack> result = EcoDropManager.modifyDrops(ecoLevel, bx, bz, sourceId, list);
                if (result.isEmpty()) return class_1799.field_8037;
                return ((FabricItemStackWrapper) result.get(0)).getStack();
            } catch (Exception e) { return stack; }
        }
    }

    /**
     * setCount changes the wrapped stack itself, while both withItem forms build a new wrapper
     * around a new stack whose item is looked up by id in class_7923.field_41178.
     */
    static final class FabricItemStackWrapper implements IEcoItemStack {
        private class_1799 stack;
        FabricItemStackWrapper(class_1799 stack) { this.stack = stack; }
        class_1799 getStack() { return stack; }

        @Override public String getItemId() {
            return class_7923.field_41178.method_10221(stack.method_7909()).toString();
        }
        @Override public int getCount() { return stack.method_7947(); }
        @Override public void setCount(int count) { stack.method_7939(count); }
        @Override public IEcoItemStack withItem(String itemId) {
            // Keeps the current count of the wrapped stack.
            return withItem(itemId, stack.method_7947());
        }
        @Override public IEcoItemStack withItem(String itemId, int count) {
            class_1792 item = class_7923.field_41178.method_10223(new class_2960(itemId));
            return new FabricItemStackWrapper(new class_1799(item, count));
        }
    }
}
