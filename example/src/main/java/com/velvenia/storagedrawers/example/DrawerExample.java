/*
 * Runs the storage drawer plugin from a plain command line, with no game client. The constructor
 * boots the plugin, registers the extra items the commands use, places the drawer and adds one
 * player. main then passes each line of standard input to run. run dispatches on the command word
 * and lets drawer interactions run through interact. It then drains the player's queued chat,
 * sounds and page updates, so each command reports only its own output, and ends with drawerState.
 * Every command shares the one world, drawer position and player ref, and drawer() reads the block
 * entity again each time.
 */
package com.velvenia.storagedrawers.example;

import com.velvenia.storagedrawers.core.component.DrawerComponent;
import com.hypixel.hytale.assetstore.AssetMap;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.BlockFace;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.packets.interface_.Page;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.entity.movement.MovementStatesComponent;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.item.ItemComponent;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.client.SimpleBlockInteraction;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.bson.BsonDocument;
import org.joml.Vector3d;
import org.joml.Vector3i;

/**
 * The start: does the host's part as Hytale's server would. It loads the plugin from manifest.json, places
 * one drawer facing south with a player in front of it, and runs one player command a line from standard
 * input, printing what the player received and the drawer's state after each.
 */
public final class DrawerExample {

    /**
     * The constructor looks this id up only after boot has run, so it must be registered by then
     * for getBlockType to be reached.
     */
    public static final String DRAWER_ITEM_ID = "WanMine_Storage_Drawer";
    /**
     * Printed for an unknown or empty command; words in brackets are optional.
     */
    private static final String USAGE = "commands: hold ITEM COUNT [DURABILITY] | give ITEM COUNT | [sneak] use"
            + " | [sneak] hit [front|side] | click SELECTOR | close | move X Y Z | state";

    public final World world = new World();
    /**
     * The player is added at (0.5, 64, 2.5), two blocks south of this position, in front of the
     * south-facing front.
     */
    public final Vector3i drawerPos = new Vector3i(0, 64, 0);
    public final JavaPlugin plugin;
    public final Ref<EntityStore> player;
    private final BlockType drawerBlock;

    /**
     * boot must come first: the drawer item is looked up only afterwards.
     */
    public DrawerExample(@Nonnull Path dataDirectory) throws ReflectiveOperationException {
        plugin = boot(dataDirectory);
        // Adds three more item ids to the same asset map so that hold and give can create stacks
        // of them.
        Item.getAssetMap().register("Ingredient_Stick", new Item("Ingredient_Stick", 0, 100));
        Item.getAssetMap().register("Rock_Stone", new Item("Rock_Stone", 0, 100));
        Item.getAssetMap().register("Tool_Pickaxe_Iron", new Item("Tool_Pickaxe_Iron", 200, 1));
        drawerBlock = Item.getAssetMap().getAsset(DRAWER_ITEM_ID).getBlockType();
        // Rotation 0: the drawer's front faces south (+z), where the player stands.
        world.getChunkStore().placeBlock(drawerPos, drawerBlock, 0);
        // Every command acts on this one player entity.
        player = world.addPlayer(new Vector3d(0.5, 64, 2.5));
    }

    /** Creates the plugin named by manifest.json's Main, then sets it up and starts it. */
    @Nonnull
    public static JavaPlugin boot(@Nonnull Path dataDirectory) throws ReflectiveOperationException {
        // The manifest's Main names the plugin class; it needs a public constructor taking
        // JavaPluginInit, and the cast fails if it is not a JavaPlugin.
        BsonDocument manifest = AssetMap.readJson("manifest.json");
        JavaPlugin plugin = (JavaPlugin) Class.forName(manifest.getString("Main").getValue())
                .getConstructor(JavaPluginInit.class).newInstance(new JavaPluginInit(dataDirectory));
        // setup runs before start, the order the plugin's lifecycle expects.
        plugin.setup();
        plugin.start();
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        // The data directory comes from the first argument, else target/example-data.
        DrawerExample example = new DrawerExample(Path.of(args.length > 0 ? args[0] : "target/example-data"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until end of input; echoing each line with "> " makes the output read as a
        // transcript.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.println("> " + line);
            System.out.print(example.run(line));
        }
    }

    /** Runs one command and returns what the player received and the drawer's state, a line each. */
    @Nonnull
    public String run(@Nonnull String command) {
        // An empty line splits into one empty word, which reaches the default case and prints the
        // usage.
        String[] words = command.trim().split("\\s+");
        // A leading "sneak" moves the command word to index 1; "sneak" alone leaves no word, so
        // the switch sees "" and prints the usage.
        boolean sneak = words[0].equals("sneak");
        int at = sneak ? 1 : 0;
        StringBuilder out = new StringBuilder();
        Store<EntityStore> store = world.getEntityStore().getStore();
        InventoryComponent inventory = store.getComponent(player, InventoryComponent.getComponentType());
        // Hotbar-first order, so the slot numbers that state prints index the hotbar slots before
        // the rest.
        ItemContainer combined = InventoryComponent.getCombined(store, player, InventoryComponent.HOTBAR_FIRST);
        try {
            switch (at < words.length ? words[at] : "") {
                // hold replaces whatever is in the active hotbar slot; give adds through the
                // storage-first container.
                case "hold" -> inventory.getHotbar().setItemStackForSlot(inventory.getActiveHotbarSlot(), stack(words));
                case "give" -> InventoryComponent.getCombined(store, player, InventoryComponent.STORAGE_FIRST)
                        .addItemStack(stack(words));
                case "use" -> out.append(interact(InteractionType.Use, sneak, BlockFace.None));
                // Without a face word the face is None; "front" gives South, the drawer's front at
                // rotation 0; any other word gives East, a side. For example "hit side" hits East.
                case "hit" -> out.append(interact(InteractionType.Primary, sneak, words.length == at + 1
                        ? BlockFace.None : words[at + 1].equals("front") ? BlockFace.South : BlockFace.East));
                // The selector is the rest of the raw command after "click" and one more
                // character, so spaces inside it survive.
                case "click" -> pageManager().click(player, store, command.substring(command.indexOf("click") + 6).trim());
                case "close" -> pageManager().setPage(player, store, Page.None);
                // Sets the player's position in place; a missing or non-numeric coordinate throws
                // and is reported below.
                case "move" -> transform(player).getPosition().set(Double.parseDouble(words[1]),
                        Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                case "state" -> out.append(inventoryState(combined)).append(worldItems());
                default -> out.append(USAGE).append('\n');
            }
        } catch (RuntimeException e) {
            out.append("error: ").append(e.getMessage()).append('\n');
        }
        // The queues are printed and then cleared, even after an error, so the next command shows
        // only what it caused.
        PlayerRef playerRef = playerRef();
        playerRef.chat.forEach(line -> out.append("chat: ").append(line).append('\n'));
        playerRef.sounds.forEach(id -> out.append("sound: ").append(id).append('\n'));
        playerRef.pageUpdates.forEach(update -> out.append("page: ").append(update).append('\n'));
        playerRef.chat.clear();
        playerRef.sounds.clear();
        playerRef.pageUpdates.clear();
        return out.append(drawerState()).toString();
    }

    private String interact(InteractionType type, boolean sneak, BlockFace face) {
        // The interaction reads sneaking from the player's movement states, so the flag is set
        // before it runs.
        world.getEntityStore().getStore().getComponent(player, MovementStatesComponent.getComponentType())
                .getMovementStates().crouching = sneak;
        SimpleBlockInteraction interaction =
                (SimpleBlockInteraction) Interaction.CODEC.decode(drawerBlock.getInteraction(type));
        InteractionContext context = interaction.run(world, type, player, drawerPos, face);
        // Reports the interaction's client-side and server-side end states.
        return "client: " + context.getClientState().state + ", server: " + context.getState().state + '\n';
    }

    private static ItemStack stack(String[] words) {
        // words[1] is the item id and words[2] the count; an optional words[3] sets durability.
        // "hold Rock_Stone 5" gives five Rock_Stone.
        ItemStack stack = new ItemStack(words[1], Integer.parseInt(words[2]));
        return words.length > 3 ? stack.withDurability(Double.parseDouble(words[3])) : stack;
    }

    /** The drawer's component, or null once the drawer is broken. */
    @Nullable
    public DrawerComponent drawer() {
        // The block entity is fetched on each call, so once the drawer is broken this returns null
        // rather than a stale component.
        Ref<ChunkStore> ref = BlockModule.getBlockEntity(world, drawerPos.x, drawerPos.y, drawerPos.z);
        return ref == null ? null : ref.getStore().getComponent(ref, DrawerComponent.getComponentType());
    }

    @Nonnull
    public PlayerRef playerRef() {
        return world.getEntityStore().getStore().getComponent(player, PlayerRef.getComponentType());
    }

    @Nonnull
    public PageManager pageManager() {
        return world.getEntityStore().getStore().getComponent(player, Player.getComponentType()).getPageManager();
    }

    private TransformComponent transform(Ref<EntityStore> entity) {
        return world.getEntityStore().getStore().getComponent(entity, TransformComponent.getComponentType());
    }

    private String drawerState() {
        DrawerComponent drawer = drawer();
        if (drawer == null) return "drawer: broken\n";
        String display = "none";
        if (drawer.getDisplayEntity() != null) {
            ItemComponent item = world.getEntityStore().getStore()
                    .getComponent(drawer.getDisplayEntity(), ItemComponent.getComponentType());
            Vector3d at = transform(drawer.getDisplayEntity()).getPosition();
            // With the drawer at (0, 64, 0) facing south, this prints the display at (0.5, 64.5,
            // 1.0).
            display = item.getItemStack().getItemId() + String.format(" at (%.1f, %.1f, %.1f)", at.x, at.y, at.z);
        }
        // A drawer with no sample prints as empty; the lock prints even then, null when unset.
        return "drawer: " + (drawer.getSample() == null ? "empty" : drawer.getItemId() + " x" + drawer.getQuantity())
                + ", locked: " + drawer.getLockedItemId() + ", display: " + display + '\n';
    }

    private static String inventoryState(ItemContainer container) {
        StringBuilder out = new StringBuilder("inventory:");
        // Lists only non-empty slots, as slot=id xcount.
        for (short slot = 0; slot < container.getCapacity(); slot++) {
            ItemStack stack = container.getItemStack(slot);
            if (!ItemStack.isEmpty(stack)) {
                out.append(' ').append(slot).append('=').append(stack.getItemId()).append(" x").append(stack.getQuantity());
            }
        }
        return out.append('\n').toString();
    }

    private String worldItems() {
        StringBuilder out = new StringBuilder();
        DrawerComponent drawer = drawer();
        Store<EntityStore> store = world.getEntityStore().getStore();
        for (Ref<EntityStore> entity : store.getEntities()) {
            ItemComponent item = store.getComponent(entity, ItemComponent.getComponentType());
            // Skips entities without items and the drawer's own display, leaving loose item
            // entities; their metadata prints as JSON when present.
            if (item == null || (drawer != null && entity == drawer.getDisplayEntity())) continue;
            out.append("item in world: ").append(item.getItemStack().getItemId()).append(" x")
                    .append(item.getItemStack().getQuantity()).append(item.getItemStack().getMetadata() != null
                            ? " with " + item.getItemStack().getMetadata().toJson() : "").append('\n');
        }
        return out.toString();
    }

    /** The entities in the world that hold items, the drawer's display included. */
    @Nonnull
    public List<ItemComponent> itemEntities() {
        // Unlike worldItems, this keeps the drawer's display entity.
        Store<EntityStore> store = world.getEntityStore().getStore();
        return store.getEntities().stream().map(e -> store.getComponent(e, ItemComponent.getComponentType()))
                .filter(Objects::nonNull).toList();
    }
}
