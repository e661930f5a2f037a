/*
 * Boots the plugin in a fresh temporary data directory for each test and checks what startup
 * leaves behind. It covers the registered drawer component and interaction, the default
 * config.json written on first start, a legacy config taking precedence over config.json, and
 * drawers being disabled when no config can be read. The later tests boot several times in the
 * same directory, so each boot reads what the previous one wrote.
 */
package com.velvenia.storagedrawers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvenia.storagedrawers.core.interaction.DrawerInteraction;
import com.velvenia.storagedrawers.example.DrawerExample;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bson.BsonDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StorageDrawersTest {

    @TempDir
    Path dir;

    @Test
    void startRegistersTheDrawerComponentAndInteraction() throws Exception {
        DrawerExample example = new DrawerExample(dir);
        assertInstanceOf(StorageDrawers.class, example.plugin);
        assertNotNull(example.drawer());
        // Interaction.CODEC picks a codec by the document's Type key, so this decodes to a
        // DrawerInteraction only if setup registered that codec under DRAWER_INTERACTION_ID.
        assertInstanceOf(DrawerInteraction.class,
                Interaction.CODEC.decode(BsonDocument.parse("{Type: '" + StorageDrawers.DRAWER_INTERACTION_ID + "'}")));
    }

    @Test
    void firstStartWritesTheBundledDefaultsAndAnEditIsHonoured() throws Exception {
        DrawerExample.boot(dir);
        Path config = dir.resolve("config.json");
        // Both sides are parsed before comparing, so the layout of the written file does not
        // matter, only its keys and values.
        assertEquals(BsonDocument.parse("{Capacity: 2048, ItemsPerStack: 64, OpenUiOnFailedDeposit: false,"
                + " AllowStatefulItems: false}"), BsonDocument.parse(Files.readString(config)));
        // The edited file sets only Capacity, and the next boot must keep it: capacity becomes 5
        // while itemsPerStack keeps its default of 64.
        Files.writeString(config, "{\"Capacity\": 5}");
        DrawerExample.boot(dir);
        assertEquals(5, StorageDrawerConfig.get().capacity);
        assertEquals(64, StorageDrawerConfig.get().itemsPerStack);
    }

    @Test
    void legacyFileIsUsedAndSavedWithItsMissingFields() throws Exception {
        Path legacy = dir.resolve("storage_drawer_config.json");
        // The legacy file uses lower-case keys and sets only capacity.
        Files.writeString(legacy, "{\"capacity\": 100}");
        DrawerExample.boot(dir);
        assertEquals(100, StorageDrawerConfig.get().capacity);
        // Reading the legacy file also rewrites it with the fields it lacked, so itemsPerStack 64
        // now appears in it.
        assertTrue(Files.readString(legacy).contains("\"itemsPerStack\": 64"));
        assertFalse(Files.exists(dir.resolve("config.json")));
        // A truncated document and a JSON array are both unusable. After each boot the test still
        // expects the default capacity of 2048, not disabled drawers.
        for (String broken : new String[] {"{\"capacity\": ", "[100]"}) {
            Files.writeString(legacy, broken);
            DrawerExample.boot(dir);
            assertEquals(2048, StorageDrawerConfig.get().capacity);
        }
    }

    @Test
    void unreadableConfigDisablesDrawers() throws Exception {
        // A truncated document makes the config read throw, and setup catches this, so
        // drawerConfig stays null.
        Files.writeString(dir.resolve("config.json"), "{Capacity: ");
        DrawerExample example = new DrawerExample(dir);
        assertTrue(StorageDrawers.getInstance().isDrawersDisabled());
        example.run("hold Ingredient_Stick 5");
        // The drawer refuses the held sticks with the disabled message, and nothing is stored, so
        // the sample stays null.
        assertTrue(example.run("use").contains("chat: [Drawers] Storage drawers are disabled.\n"));
        assertNull(example.drawer().getSample());
    }
}
