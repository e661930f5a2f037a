/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.inventory.transaction;

import com.hypixel.hytale.server.core.inventory.ItemStack;

import javax.annotation.Nullable;

/** The result of adding a stack: what did not fit. */
public class ItemStackTransaction {

    @Nullable
    private final ItemStack remainder;

    public ItemStackTransaction(@Nullable ItemStack remainder) {
        this.remainder = remainder;
    }

    @Nullable
    public ItemStack getRemainder() {
        return remainder;
    }
}
