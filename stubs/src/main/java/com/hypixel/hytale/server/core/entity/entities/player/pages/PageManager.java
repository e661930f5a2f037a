/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPage;
import com.hypixel.hytale.protocol.packets.interface_.Page;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nullable;

/** The page a player has open. */
public class PageManager {

    @Nullable
    private InteractiveCustomUIPage<?> customPage;

    @Nullable
    public InteractiveCustomUIPage<?> getCustomPage() {
        return customPage;
    }

    /** Builds the page and shows it; a page whose build fails does not open. */
    public void openCustomPage(Ref<EntityStore> ref, Store<EntityStore> store, InteractiveCustomUIPage<?> page) {
        page.open(ref, store);
        customPage = page;
    }

    /** Shows a built-in page; the custom page that was open is dismissed. */
    public void setPage(Ref<EntityStore> ref, Store<EntityStore> store, Page page) {
        InteractiveCustomUIPage<?> dismissed = customPage;
        customPage = null;
        if (dismissed != null) dismissed.onDismiss(ref, store);
    }

    /** Replaces the custom page as the client knows it; the stand-in has no client to send it to. */
    public void updateLegacyCustomPage(CustomPage page) {
    }

    /** The host's part: the player clicked the element at {@code selector} on the open page. */
    public void click(Ref<EntityStore> ref, Store<EntityStore> store, String selector) {
        if (customPage == null) throw new IllegalStateException("No page is open");
        customPage.click(ref, store, selector);
    }
}
