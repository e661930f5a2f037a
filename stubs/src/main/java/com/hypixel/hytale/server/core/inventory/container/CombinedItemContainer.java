/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.inventory.container;

import com.hypixel.hytale.server.core.inventory.ItemStack;

import javax.annotation.Nullable;

/** Several containers seen as one, their slots in the order given. */
public class CombinedItemContainer extends ItemContainer {

    private final ItemContainer[] containers;

    public CombinedItemContainer(ItemContainer... containers) {
        this.containers = containers;
    }

    @Override
    public short getCapacity() {
        int capacity = 0;
        for (ItemContainer container : containers) capacity += container.getCapacity();
        return (short) capacity;
    }

    @Nullable
    @Override
    public ItemStack getItemStack(short slot) {
        for (ItemContainer container : containers) {
            if (slot < container.getCapacity()) return container.getItemStack(slot);
            slot -= container.getCapacity();
        }
        return null;
    }

    @Override
    public void setItemStackForSlot(short slot, @Nullable ItemStack stack) {
        for (ItemContainer container : containers) {
            if (slot < container.getCapacity()) {
                container.setItemStackForSlot(slot, stack);
                return;
            }
            slot -= container.getCapacity();
        }
    }
}
