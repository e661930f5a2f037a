package com.velvenia.storagedrawers.core.inventory;

import com.velvenia.storagedrawers.StorageDrawerConfig;
import com.velvenia.storagedrawers.core.component.DrawerComponent;
import com.velvenia.storagedrawers.core.render.DrawerRenderer;
import com.velvenia.storagedrawers.core.util.InventoryUtil;
import com.velvenia.storagedrawers.core.util.PersistenceUtil;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Moves items between a player's inventory and one drawer, enforcing the drawer's rules: lock, stored
 * item and variant, no nested block data, no stateful items unless allowed, and the capacity.
 * Each change of contents marks the drawer's chunk for saving and refreshes its display.
 */
public final class DrawerItemContainer {

    private final Ref<ChunkStore> drawerRef;
    private final DrawerComponent drawer;

    private DrawerItemContainer(@Nonnull Ref<ChunkStore> drawerRef, @Nonnull DrawerComponent drawer) {
        this.drawerRef = drawerRef;
        this.drawer = drawer;
    }

    /** The container of the drawer behind this block entity, or null when it holds no DrawerComponent. */
    @Nullable
    public static DrawerItemContainer of(@Nonnull Ref<ChunkStore> drawerRef) {
        DrawerComponent drawer = drawerRef.getStore().getComponent(drawerRef, DrawerComponent.getComponentType());
        return drawer != null ? new DrawerItemContainer(drawerRef, drawer) : null;
    }

    /**
     * Moves up to {@code maxAmount} items of {@code variant} into the drawer, from the held slot first,
     * then from the inventory.
     */
    @Nonnull
    public DepositResult deposit(@Nonnull ItemContainer inventory, @Nullable ItemContainer heldContainer,
            short heldSlot, @Nonnull ItemStack variant, int maxAmount) {
        StorageDrawerConfig config = StorageDrawerConfig.get();
        ItemStack sample = drawer.getSample();
        String lockedItemId = drawer.getLockedItemId();
        if (lockedItemId != null && !lockedItemId.equals(variant.getItemId())) return failed(DepositOutcome.LOCKED);
        if (sample != null && !sample.getItemId().equals(variant.getItemId())) return failed(DepositOutcome.HOLDING_OTHER);
        if (sample != null && !InventoryUtil.sameVariant(sample, variant)) return failed(DepositOutcome.VARIANT);
        if (InventoryUtil.holdsBlockData(variant)) return failed(DepositOutcome.NESTED);
        if (InventoryUtil.isStateful(variant) && !config.allowStatefulItems) return failed(DepositOutcome.STATEFUL);
        int room = config.capacity - drawer.getQuantity();
        if (room <= 0) return failed(DepositOutcome.FULL);

        int removed = InventoryUtil.removeMatchingHeldFirst(inventory, heldContainer, heldSlot,
                stack -> InventoryUtil.sameVariant(stack, variant), Math.min(maxAmount, room));
        if (removed == 0) return failed(DepositOutcome.FAILED);
        if (sample == null) drawer.setSample(variant);
        drawer.setQuantity(drawer.getQuantity() + removed);
        changed();
        return new DepositResult(DepositOutcome.DEPOSITED, removed);
    }

    /**
     * Moves up to {@code amount} stored items into the inventory and returns the count moved; 0 when the
     * inventory had no room. A drawer emptied this way forgets its sample but keeps its lock.
     */
    public int withdraw(@Nonnull ItemContainer inventory, int amount) {
        int requested = Math.min(amount, drawer.getQuantity());
        ItemStack stack = drawer.stackOf(requested);
        if (stack == null) return 0;
        int moved = InventoryUtil.transferred(inventory.addItemStack(stack), requested);
        if (moved <= 0) return 0;
        drawer.setQuantity(drawer.getQuantity() - moved);
        if (drawer.getQuantity() <= 0) drawer.clearContents();
        changed();
        return moved;
    }

    private static DepositResult failed(DepositOutcome outcome) {
        return new DepositResult(outcome, 0);
    }

    private void changed() {
        World world = drawerRef.getStore().getExternalData().getWorld();
        PersistenceUtil.markDrawerChunkDirty(world, drawerRef);
        DrawerRenderer.updateDrawerDisplay(world, drawerRef, drawer);
    }
}
