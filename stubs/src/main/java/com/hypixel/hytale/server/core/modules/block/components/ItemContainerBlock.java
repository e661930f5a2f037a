/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.modules.block.components;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

/** The item container of a container block. */
public class ItemContainerBlock {

    private static final ComponentType<ChunkStore, ItemContainerBlock> TYPE = new ComponentType<>("ItemContainerBlock", null);

    private final ItemContainer itemContainer;

    public ItemContainerBlock(ItemContainer itemContainer) {
        this.itemContainer = itemContainer;
    }

    public static ComponentType<ChunkStore, ItemContainerBlock> getComponentType() {
        return TYPE;
    }

    public ItemContainer getItemContainer() {
        return itemContainer;
    }
}
