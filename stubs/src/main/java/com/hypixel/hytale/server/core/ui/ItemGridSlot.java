/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.ui;

import com.hypixel.hytale.server.core.inventory.ItemStack;

import javax.annotation.Nullable;

/** One slot of an item grid, empty or showing a stack. */
public class ItemGridSlot {

    @Nullable
    private final ItemStack itemStack;

    public ItemGridSlot() {
        this(null);
    }

    public ItemGridSlot(@Nullable ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    public String toString() {
        return itemStack == null ? "empty" : itemStack.getItemId() + " x" + itemStack.getQuantity();
    }
}
