/*
 * Checks DrawerComponent.CODEC in two ways. The first is a save and reload of a drawer that holds
 * a damaged, locked tool. The second is how a legacy document, which carries ItemId and Count
 * instead of a sample, is read back.
 */
package com.velvenia.storagedrawers.core.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.inventory.ItemStack;

import org.bson.BsonDocument;
import org.bson.BsonString;
import org.junit.jupiter.api.Test;

class DrawerComponentTest {

    @Test
    void codecRoundTripKeepsSampleCountAndLock() {
        // The pickaxe is added to the item asset map before the codec runs, because no item asset
        // with this id is available otherwise.
        Item.getAssetMap().register("Tool_Pickaxe_Iron", new Item("Tool_Pickaxe_Iron", 200, 1));
        DrawerComponent drawer = new DrawerComponent();
        drawer.setSample(new ItemStack("Tool_Pickaxe_Iron", 3).withDurability(150.004));
        drawer.setQuantity(7);
        drawer.setLockedItemId("Tool_Pickaxe_Iron");

        BsonDocument saved = DrawerComponent.CODEC.encode(drawer);
        DrawerComponent loaded = DrawerComponent.CODEC.decode(saved);
        // The saved form carries no legacy ItemId key.
        assertFalse(saved.containsKey("ItemId"));
        // The sample was set with quantity 3, but it reloads as a single item; the stored count is
        // kept only in the quantity, which is 7.
        assertEquals(1, loaded.getSample().getQuantity());
        // The durability of 150.004 reloads as 150.0.
        assertEquals(150.0, loaded.getSample().getDurability());
        assertEquals(7, loaded.getQuantity());
        assertEquals("Tool_Pickaxe_Iron", loaded.getLockedItemId());
    }

    @Test
    void legacyItemIdBecomesASampleUnlessOneIsSaved() {
        DrawerComponent legacy = DrawerComponent.CODEC.decode(BsonDocument.parse("{ItemId: 'Rock_Stone', Count: 4}"));
        assertEquals("Rock_Stone", legacy.getItemId());
        // The legacy Count of 4 becomes the quantity of the stored item.
        assertEquals(4, legacy.getStoredItem().getQuantity());

        // When a saved sample and a legacy ItemId are both present, the sample wins: the item
        // stays Rock_Stone and not Ingredient_Stick.
        BsonDocument both = DrawerComponent.CODEC.encode(legacy).append("ItemId", new BsonString("Ingredient_Stick"));
        assertEquals("Rock_Stone", DrawerComponent.CODEC.decode(both).getItemId());
    }
}
