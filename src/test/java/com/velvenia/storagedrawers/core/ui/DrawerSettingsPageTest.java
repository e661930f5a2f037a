/*
 * Drives DrawerSettingsPage through button clicks. Each test starts with 100 sticks and 5 stone in
 * the inventory and the page already open, because a use with an empty hand opens it. The shown
 * helper reads the last value the page pushed to a UI selector and property.
 */
package com.velvenia.storagedrawers.core.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvenia.storagedrawers.example.DrawerExample;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DrawerSettingsPageTest {

    @TempDir
    Path dir;
    DrawerExample example;

    @BeforeEach
    void openSettings() throws Exception {
        example = new DrawerExample(dir);
        example.run("give Ingredient_Stick 100");
        example.run("give Rock_Stone 5");
        example.run("use");
    }

    private String shown(String selector) {
        return example.pageManager().getCustomPage().getShown().get(selector);
    }

    @Test
    void pickLockAndUnlock() {
        // Depositing before any item is picked is refused with a status message.
        example.run("click #Deposit1");
        assertEquals("Select an item first.", shown("#StatusMessage.Text"));
        // Cell0 is the sticks, which were given first. Picking a cell shows its name as the lock
        // candidate.
        example.run("click #Cell0 #Btn");
        assertEquals("Stick", shown("#LockedName.Text"));
        example.run("click #LockButton");
        assertEquals("Ingredient_Stick", example.drawer().getLockedItemId());
        // While the drawer is locked, picking another item is refused until it is unlocked.
        example.run("click #Cell1 #Btn");
        assertEquals("Unlock the drawer first.", shown("#StatusMessage.Text"));
        example.run("click #UnlockButton");
        assertNull(example.drawer().getLockedItemId());
        assertEquals("Any item", shown("#LockedName.Text"));
    }

    @Test
    void depositAndWithdrawOneAStackAndAll() {
        example.run("click #Cell0 #Btn");
        // Starting from 100 sticks: Deposit1 gives 1, DepositStack adds 64 for 65, and DepositAll
        // moves the remaining 35 for 100. Withdraw1 leaves 99, WithdrawStack takes 64 to leave 35,
        // and WithdrawAll takes the last 35.
        int[] expected = {1, 65, 100, 99, 35, 0};
        String[] buttons = {"#Deposit1", "#DepositStack", "#DepositAll", "#Withdraw1", "#WithdrawStack", "#WithdrawAll"};
        for (int i = 0; i < buttons.length; i++) {
            example.run("click " + buttons[i]);
            // The button id is passed as the failure message, so a failure names the step that
            // broke.
            assertEquals(expected[i] + " / 2048", shown("#StoredCount.Text"), buttons[i]);
        }
        assertEquals("Withdrew 35.", shown("#StatusMessage.Text"));
        // Emptying the drawer through the page also clears its sample.
        assertNull(example.drawer().getSample());
    }

    @Test
    void helpButtonTogglesTheControls() {
        example.run("click #HelpButton");
        assertEquals("false", shown("#DrawerBody.Visible"));
        assertTrue(shown("#HelpText.TextSpans").startsWith("Right-click with an item"));
        assertEquals("Controls", shown("#PageTitle.Text"));
        example.run("click #HelpButton");
        assertEquals("true", shown("#DrawerBody.Visible"));
        assertEquals("Drawer Settings", shown("#PageTitle.Text"));
    }

    @Test
    void closesOutOfReachWithTheCloseSound() {
        // The player moves away from the drawer at (0, 64, 0), so the next click closes the page
        // with the close sound instead of acting on it.
        example.run("move 0.5 64 9");
        assertTrue(example.run("click #Cell0 #Btn").contains("sound: SFX_WanMine_SD_Close\n"));
        assertNull(example.pageManager().getCustomPage());
        assertNull(example.drawer().getSample());
    }
}
