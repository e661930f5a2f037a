/*
 * Runs player actions against one drawer through DrawerExample's text commands, with a new world
 * and a new temporary directory before each test. Each test checks the drawer's quantity, the
 * state of the inventory, chat lines and sounds, and the item entities in the world. Capacity 2048
 * and 64 items per stack are the defaults unless a test changes the config.
 */
package com.velvenia.storagedrawers.core.interaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvenia.storagedrawers.StorageDrawerConfig;
import com.velvenia.storagedrawers.core.ui.DrawerSettingsPage;
import com.velvenia.storagedrawers.example.DrawerExample;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.modules.entity.item.ItemComponent;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import java.nio.file.Path;
import java.util.List;

import org.bson.BsonDocument;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DrawerInteractionTest {

    @TempDir
    Path dir;
    DrawerExample example;

    @BeforeEach
    void boot() throws Exception {
        example = new DrawerExample(dir);
    }

    /**
     * Each command's output is appended in order, so one assertion can search across the output of
     * a whole sequence of commands.
     */
    private String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) out.append(example.run(command));
        return out.toString();
    }

    @Test
    void rightClickDepositsTheHeldStack() {
        run("hold Ingredient_Stick 30", "use");
        assertEquals(30, example.drawer().getQuantity());
        // The inventory line is empty, so all 30 held sticks went into the drawer.
        assertTrue(run("state").startsWith("inventory:\n"));
        Ref<ChunkStore> drawerRef = BlockModule.getBlockEntity(example.world, 0, 64, 0);
        // A deposit marks the drawer's block entity as needing saving; this is how the changed
        // contents are persisted.
        assertTrue(drawerRef.getStore().getComponent(drawerRef, BlockModule.BlockStateInfo.getComponentType()).needsSaving());
    }

    @Test
    void sneakRightClickDepositsEveryMatchingItem() {
        // The 10 held sticks plus the 150 given ones make 160 sticks deposited. The 5 stone do not
        // match the stored item, so they stay behind in slot 10.
        run("hold Ingredient_Stick 10", "give Ingredient_Stick 150", "give Rock_Stone 5", "sneak use");
        assertEquals(160, example.drawer().getQuantity());
        assertTrue(run("state").startsWith("inventory: 10=Rock_Stone x5\n"));
    }

    @Test
    void depositIsClampedToCapacityThenRefusedWhenFull() {
        // With capacity 25, the room left is 25 - 0 = 25, so only min(30, 25) = 25 sticks move and
        // 5 stay in the hand. The next use finds no room left and gets the full reply.
        StorageDrawerConfig.get().capacity = 25;
        run("hold Ingredient_Stick 30", "use");
        assertEquals(25, example.drawer().getQuantity());
        assertTrue(run("use").contains("chat: [Drawers] This drawer is full.\n"));
        assertTrue(run("state").startsWith("inventory: 0=Ingredient_Stick x5\n"));
    }

    @Test
    void leftClickOnTheFrontWithdrawsOneOrAStackUntilTheInventoryIsFull() {
        // Depositing 100 and then hitting the front withdraws one item, leaving 99. A sneaking hit
        // withdraws a full stack of 64, leaving 35. Slot 0 then holds 1 + 64 = 65 sticks.
        run("hold Ingredient_Stick 100", "use", "hit front");
        assertEquals(99, example.drawer().getQuantity());
        run("sneak hit front");
        assertEquals(35, example.drawer().getQuantity());
        assertTrue(run("state").startsWith("inventory: 0=Ingredient_Stick x65\n"));

        // Once the inventory is full of stone, the withdraw moves nothing. The player gets the
        // full-inventory reply and the locked sound, and the drawer keeps its 35.
        String full = run("hold Rock_Stone 100", "give Rock_Stone 4400", "hit front");
        assertTrue(full.contains("chat: [Drawers] Your inventory is full.\nsound: SFX_WanMine_SD_Locked\n"));
        assertEquals(35, example.drawer().getQuantity());
    }

    @Test
    void breakingOnASideKeepsTheContentsOnTheDroppedItem() {
        // Hitting the side breaks the drawer: the client reports Failed while the server reports
        // Finished.
        String out = run("hold Ingredient_Stick 30", "use", "hit side");
        assertTrue(out.contains("client: Failed, server: Finished\ndrawer: broken\n"));
        List<ItemComponent> items = example.itemEntities();
        assertEquals(1, items.size());
        ItemStack dropped = items.get(0).getItemStack();
        assertEquals(DrawerExample.DRAWER_ITEM_ID, dropped.getItemId());
        // The 30 stored sticks travel with the dropped drawer item, under
        // BlockHolder.StorageDrawer.Count in its metadata.
        assertEquals(30, dropped.getMetadata().getDocument("BlockHolder").getDocument("StorageDrawer")
                .getInt32("Count").getValue());
    }

    @Test
    void breakingDisallowedLeavesTheDrawerAndItsContents() {
        example.world.getGameplayConfig().getWorldConfig().setBlockBreakingAllowed(false);
        // When breaking is disallowed, the server refuses the break and the drawer keeps its 30.
        // The one item entity left is the front display of the stored item.
        assertTrue(run("hold Ingredient_Stick 30", "use", "hit side").contains("server: Failed\n"));
        assertEquals(30, example.drawer().getQuantity());
        assertEquals(1, example.itemEntities().size());
    }

    @Test
    void emptyHandOpensSettingsUnlessASneakDepositSucceeds() {
        // The first use empties the hand into the drawer. A sneaking use with an empty hand then
        // deposits the 5 given sticks, making 15, and opens no page because the deposit succeeded.
        run("hold Ingredient_Stick 10", "use", "give Ingredient_Stick 5", "sneak use");
        assertEquals(15, example.drawer().getQuantity());
        assertNull(example.pageManager().getCustomPage());
        assertTrue(run("use").contains("sound: SFX_WanMine_SD_Open\n"));
        assertInstanceOf(DrawerSettingsPage.class, example.pageManager().getCustomPage());
    }

    @Test
    void frontShowsOneDisplayOfTheStoredItemUntilEmpty() {
        run("hold Ingredient_Stick 30", "use", "hold Ingredient_Stick 5");
        // Depositing 5 more replaces the front display rather than adding a second one, so there
        // is still exactly one item entity.
        assertTrue(run("use").endsWith("display: Ingredient_Stick at (0.5, 64.5, 1.0)\n"));
        assertEquals(1, example.itemEntities().size());
        // A stack of 64 is at least the 35 stored, so this withdraw empties the drawer and removes
        // the display.
        run("sneak hit front");
        assertEquals(0, example.itemEntities().size());
    }

    @Test
    void refusalsOfStateAndVariantReplyWithTheirReason() {
        // The third argument sets durability 150 of 200. A damaged tool counts as stateful, and
        // stateful items are not allowed by default.
        assertTrue(run("hold Tool_Pickaxe_Iron 1 150", "use")
                .contains("chat: [Drawers] Items with stored state can't be stored.\n"));
        run("hold Tool_Pickaxe_Iron 1", "use");
        // Once an undamaged pickaxe is stored, the damaged one is refused as a different variant,
        // and the reply gives both durabilities.
        assertTrue(run("hold Tool_Pickaxe_Iron 1 150", "use")
                .contains("chat: [Drawers] Durability differs: stored 200/200, held 150/200.\n"));
        // The refusal names the stored item by its display name. Only the first pickaxe was ever
        // stored, so the quantity is 1.
        assertTrue(run("hold Ingredient_Stick 5", "use")
                .contains("chat: [Drawers] This drawer already holds Iron Pickaxe.\n"));
        assertEquals(1, example.drawer().getQuantity());
    }

    @Test
    void refusalsOfLockAndNestedDrawersReplyOrOpenTheSettings() {
        example.drawer().setLockedItemId("Ingredient_Stick");
        // Stone is refused against the lock on sticks, and the reply gives the display name of the
        // locked item.
        assertTrue(run("hold Rock_Stone 5", "use").contains("chat: [Drawers] This drawer is locked to Stick.\n"));

        example.drawer().setLockedItemId(null);
        InventoryComponent inventory = example.world.getEntityStore().getStore()
                .getComponent(example.player, InventoryComponent.getComponentType());
        // This drawer item carries BlockHolder metadata, so depositing it is refused as nested.
        inventory.getHotbar().setItemStackForSlot((short) 0,
                new ItemStack(DrawerExample.DRAWER_ITEM_ID, 1).withMetadata("BlockHolder", new BsonDocument()));
        assertTrue(run("use").contains("chat: [Drawers] Items that hold other items can't be stored.\n"));

        // With openUiOnFailedDeposit set, the same refused deposit opens the settings page
        // instead, and still stores nothing.
        StorageDrawerConfig.get().openUiOnFailedDeposit = true;
        assertTrue(run("use").contains("sound: SFX_WanMine_SD_Open\n"));
        assertInstanceOf(DrawerSettingsPage.class, example.pageManager().getCustomPage());
        assertNull(example.drawer().getSample());
    }
}
