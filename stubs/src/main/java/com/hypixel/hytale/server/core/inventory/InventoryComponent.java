/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.inventory;

import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.inventory.container.CombinedItemContainer;
import com.hypixel.hytale.server.core.inventory.container.SimpleItemContainer;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nullable;

/** A player's inventory: a hotbar of 9 slots, one of them active, and a storage of 36. */
public class InventoryComponent {

    public static final int HOTBAR_FIRST = 0;
    public static final int STORAGE_FIRST = 1;
    private static final ComponentType<EntityStore, InventoryComponent> TYPE = new ComponentType<>("Inventory", null);

    private final SimpleItemContainer hotbar = new SimpleItemContainer((short) 9);
    private final SimpleItemContainer storage = new SimpleItemContainer((short) 36);
    private byte activeHotbarSlot;

    public static ComponentType<EntityStore, InventoryComponent> getComponentType() {
        return TYPE;
    }

    /** The hotbar and storage of the entity's inventory as one container, in the order asked. */
    public static CombinedItemContainer getCombined(ComponentAccessor<EntityStore> accessor, Ref<EntityStore> ref,
            int order) {
        InventoryComponent inventory = accessor.getComponent(ref, TYPE);
        return order == HOTBAR_FIRST
                ? new CombinedItemContainer(inventory.hotbar, inventory.storage)
                : new CombinedItemContainer(inventory.storage, inventory.hotbar);
    }

    public SimpleItemContainer getHotbar() {
        return hotbar;
    }

    public byte getActiveHotbarSlot() {
        return activeHotbarSlot;
    }

    @Nullable
    public ItemStack getItemInHand() {
        return hotbar.getItemStack(activeHotbarSlot);
    }
}
