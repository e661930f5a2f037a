/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.entity;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.protocol.InteractionSyncData;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nullable;

/** The running interaction: who runs it, its state, what the client reported and the held slot. */
public class InteractionContext {

    private final Ref<EntityStore> entity;
    private final InteractionSyncData state;
    @Nullable
    private final InteractionSyncData clientState;
    private final ItemContainer heldItemContainer;
    private final byte heldItemSlot;

    public InteractionContext(Ref<EntityStore> entity, InteractionSyncData state, @Nullable InteractionSyncData clientState,
            ItemContainer heldItemContainer, byte heldItemSlot) {
        this.entity = entity;
        this.state = state;
        this.clientState = clientState;
        this.heldItemContainer = heldItemContainer;
        this.heldItemSlot = heldItemSlot;
    }

    public Ref<EntityStore> getEntity() {
        return entity;
    }

    public InteractionSyncData getState() {
        return state;
    }

    @Nullable
    public InteractionSyncData getClientState() {
        return clientState;
    }

    public ItemContainer getHeldItemContainer() {
        return heldItemContainer;
    }

    public byte getHeldItemSlot() {
        return heldItemSlot;
    }
}
