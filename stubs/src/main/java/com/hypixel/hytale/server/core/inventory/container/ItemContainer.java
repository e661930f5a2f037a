/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.inventory.container;

import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.transaction.ItemStackSlotTransaction;
import com.hypixel.hytale.server.core.inventory.transaction.ItemStackTransaction;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/** Slots of item stacks. */
public abstract class ItemContainer {

    public abstract short getCapacity();

    @Nullable
    public abstract ItemStack getItemStack(short slot);

    public abstract void setItemStackForSlot(short slot, @Nullable ItemStack stack);

    /**
     * Adds the stack to matching stacks first, then to empty slots, each up to the item's stack
     * limit; the transaction holds what did not fit.
     */
    public ItemStackTransaction addItemStack(ItemStack stack) {
        Item item = Item.getAssetMap().getAsset(stack.getItemId());
        int limit = item != null ? item.getMaxStack() : 100;
        int left = stack.getQuantity();
        for (int pass = 0; pass < 2; pass++) {
            for (short slot = 0; slot < getCapacity() && left > 0; slot++) {
                ItemStack current = getItemStack(slot);
                boolean empty = ItemStack.isEmpty(current);
                if (pass == 0 ? empty || !current.isStackableWith(stack) : !empty) continue;
                int held = empty ? 0 : current.getQuantity();
                int put = Math.min(left, limit - held);
                if (put <= 0) continue;
                setItemStackForSlot(slot, stack.withQuantity(held + put));
                left -= put;
            }
        }
        return new ItemStackTransaction(left == 0 ? null : stack.withQuantity(left));
    }

    /** Takes up to {@code quantity} from a slot; with {@code allOrNothing}, nothing unless all of it is there. */
    public ItemStackSlotTransaction removeItemStackFromSlot(short slot, int quantity, boolean allOrNothing,
            boolean filter) {
        ItemStack before = getItemStack(slot);
        if (ItemStack.isEmpty(before) || quantity <= 0 || (allOrNothing && before.getQuantity() < quantity)) {
            return new ItemStackSlotTransaction(false, before, before);
        }
        int left = before.getQuantity() - Math.min(quantity, before.getQuantity());
        ItemStack after = left > 0 ? before.withQuantity(left) : null;
        setItemStackForSlot(slot, after);
        return new ItemStackSlotTransaction(true, before, after);
    }

    /** Empties every slot, returning the stacks that were there. */
    public List<ItemStack> dropAllItemStacks() {
        List<ItemStack> dropped = new ArrayList<>();
        for (short slot = 0; slot < getCapacity(); slot++) {
            ItemStack stack = getItemStack(slot);
            if (!ItemStack.isEmpty(stack)) dropped.add(stack);
            setItemStackForSlot(slot, null);
        }
        return dropped;
    }
}
