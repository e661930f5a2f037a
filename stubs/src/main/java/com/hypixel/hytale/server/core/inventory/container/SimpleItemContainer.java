/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.inventory.container;

import com.hypixel.hytale.server.core.inventory.ItemStack;

import javax.annotation.Nullable;

/** A fixed number of slots. */
public class SimpleItemContainer extends ItemContainer {

    private final ItemStack[] slots;

    public SimpleItemContainer(short capacity) {
        this.slots = new ItemStack[capacity];
    }

    @Override
    public short getCapacity() {
        return (short) slots.length;
    }

    @Nullable
    @Override
    public ItemStack getItemStack(short slot) {
        return slots[slot];
    }

    @Override
    public void setItemStackForSlot(short slot, @Nullable ItemStack stack) {
        slots[slot] = stack;
    }
}
