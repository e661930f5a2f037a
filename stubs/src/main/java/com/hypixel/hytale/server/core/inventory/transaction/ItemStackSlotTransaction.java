/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.inventory.transaction;

import com.hypixel.hytale.server.core.inventory.ItemStack;

import javax.annotation.Nullable;

/** The result of changing one slot: the slot's stack before and after. */
public class ItemStackSlotTransaction {

    private final boolean succeeded;
    @Nullable
    private final ItemStack slotBefore;
    @Nullable
    private final ItemStack slotAfter;

    public ItemStackSlotTransaction(boolean succeeded, @Nullable ItemStack slotBefore, @Nullable ItemStack slotAfter) {
        this.succeeded = succeeded;
        this.slotBefore = slotBefore;
        this.slotAfter = slotAfter;
    }

    public boolean succeeded() {
        return succeeded;
    }

    @Nullable
    public ItemStack getSlotBefore() {
        return slotBefore;
    }

    @Nullable
    public ItemStack getSlotAfter() {
        return slotAfter;
    }
}
