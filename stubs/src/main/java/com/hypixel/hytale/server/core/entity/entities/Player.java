/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.entity.entities;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

/** A player entity and the pages it has open. */
public class Player {

    private static final ComponentType<EntityStore, Player> TYPE = new ComponentType<>("Player", null);

    private final PageManager pageManager = new PageManager();
    private Ref<EntityStore> reference;

    public static ComponentType<EntityStore, Player> getComponentType() {
        return TYPE;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public Ref<EntityStore> getReference() {
        return reference;
    }

    public void setReference(Ref<EntityStore> reference) {
        this.reference = reference;
    }
}
