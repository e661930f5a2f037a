package com.velvenia.storagedrawers.core.ui;

import com.velvenia.storagedrawers.StorageDrawerConfig;
import com.velvenia.storagedrawers.StorageDrawersLogger;
import com.velvenia.storagedrawers.core.component.DrawerComponent;
import com.velvenia.storagedrawers.core.inventory.DepositOutcome;
import com.velvenia.storagedrawers.core.inventory.DepositResult;
import com.velvenia.storagedrawers.core.inventory.DrawerItemContainer;
import com.velvenia.storagedrawers.core.util.PersistenceUtil;
import com.velvenia.storagedrawers.core.util.SfxUtil;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.protocol.packets.interface_.CustomPage;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.protocol.packets.interface_.Page;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.CombinedItemContainer;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.ui.ItemGridSlot;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joml.Vector3i;

/**
 * The interactive drawer settings page, built from {@code DrawerSettingsPage.ui}.
 *
 * <p>The left column shows the drawer's current state (the selected, held or locked item and its stored
 * count) with the Lock/Unlock action; a 9x5 grid of the player's storage lets the player pick an item by
 * clicking a cell. Deposit and Withdraw buttons move one, a stack or all items between the player's
 * inventory and the drawer. A help button swaps the drawer body for a controls reference.
 *
 * <p>The page closes itself when the drawer is gone or the player is out of reach.
 */
public class DrawerSettingsPage extends InteractiveCustomUIPage<DrawerSettingsPage.DrawerSettingsEventData> {

    private static final HytaleLogger LOGGER = StorageDrawersLogger.get();

    private static final String PAGE_LAYOUT = "Pages/DrawerSettingsPage.ui";
    private static final int NUM_CELLS = 45; // 9x5 visible inventory grid
    /**
     * Compared as 49 against the squared distance in isWithinReach.
     */
    private static final double MAX_DISTANCE = 7.0; // drawer UI reach cap

    /** Event payload sent by the page's buttons: the action type, an amount keyword and a grid slot. */
    public static class DrawerSettingsEventData {
        public static final BuilderCodec<DrawerSettingsEventData> CODEC =
                BuilderCodec.builder(DrawerSettingsEventData.class, DrawerSettingsEventData::new)
                        .append(new KeyedCodec<>("Type", Codec.STRING), (d, s) -> d.type = s, d -> d.type)
                        .add()
                        .append(new KeyedCodec<>("Amount", Codec.STRING), (d, s) -> d.amount = s, d -> d.amount)
                        .add()
                        .append(new KeyedCodec<>("Slot", Codec.STRING), (d, s) -> d.slot = s, d -> d.slot)
                        .add()
                        .build();

        private String type;
        private String amount;
        private String slot;
    }

    private final Ref<ChunkStore> drawerRef;
    /** Drawer block position, used for the reach check. */
    private final Vector3i drawerPos;

    /** Transient lock candidate: the last occupied slot clicked — stored as an ID plus one-count sample. */
    @Nullable
    private String candidateItemId;

    @Nullable
    private ItemStack candidateSample;

    /** Status text for the last action, shown in {@code #StatusMessage}. */
    @Nonnull
    private Message status = Message.raw("");

    /** Whether the controls help is shown instead of the drawer body. Toggled by the {@code #HelpButton}. */
    private boolean helpShown;

    /** Guards {@link #onDismiss} from re-entering/duplicating page-close side effects (SFX + page reset). */
    private boolean dismissed;

    public DrawerSettingsPage(@Nonnull PlayerRef playerRef, @Nonnull Ref<ChunkStore> drawerRef,
            @Nonnull Vector3i drawerPos) {
        super(playerRef, CustomPageLifetime.CanDismiss, DrawerSettingsEventData.CODEC);
        this.drawerRef = drawerRef;
        // The position is copied, so later changes to the caller's vector cannot move the reach
        // check.
        this.drawerPos = new Vector3i(drawerPos);
    }

    @Override
    public void build(@Nonnull Ref<EntityStore> ref, @Nonnull UICommandBuilder commandBuilder,
            @Nonnull UIEventBuilder eventBuilder, @Nonnull Store<EntityStore> store) {
        commandBuilder.append(PAGE_LAYOUT);
        // Stack sizes are live config values, so the "xN" labels are written here on every open.
        String stackLabel = "x" + StorageDrawerConfig.get().itemsPerStack;
        commandBuilder.set("#DepositStack.Text", stackLabel);
        commandBuilder.set("#WithdrawStack.Text", stackLabel);
        commandBuilder.set("#HelpText.TextSpans", Message.translation("storagedrawers.controls"));

        DrawerComponent drawer = getDrawer(store);
        // Without a drawer the previous status is kept; refreshSlot then renders the undecided
        // state with 0 stored.
        if (drawer != null) {
            // Start from the state-derived message rather than whatever the last action left behind.
            status = stateMessage(drawer);
        }
        refreshSlot(store, commandBuilder);
        renderInventory(ref, store, commandBuilder, eventBuilder);

        // All actions: inline custom bindings, data = {Type} (the grid uses per-cell ones).
        eventBuilder.addEventBinding(CustomUIEventBindingType.Activating, "#LockButton",
                new EventData().append("Type", "ApplyLock"), false);
        eventBuilder.addEventBinding(CustomUIEventBindingType.Activating, "#UnlockButton",
                new EventData().append("Type", "Unlock"), false);
        // Deposit and withdraw amounts: one / a stack / all.
        eventBuilder.addEventBinding(CustomUIEventBindingType.Activating, "#Deposit1",
                new EventData().append("Type", "Deposit").append("Amount", "one"), false);
        eventBuilder.addEventBinding(CustomUIEventBindingType.Activating, "#DepositStack",
                new EventData().append("Type", "Deposit").append("Amount", "stack"), false);
        eventBuilder.addEventBinding(CustomUIEventBindingType.Activating, "#DepositAll",
                new EventData().append("Type", "Deposit").append("Amount", "all"), false);
        eventBuilder.addEventBinding(CustomUIEventBindingType.Activating, "#Withdraw1",
                new EventData().append("Type", "Withdraw").append("Amount", "one"), false);
        eventBuilder.addEventBinding(CustomUIEventBindingType.Activating, "#WithdrawStack",
                new EventData().append("Type", "Withdraw").append("Amount", "stack"), false);
        eventBuilder.addEventBinding(CustomUIEventBindingType.Activating, "#WithdrawAll",
                new EventData().append("Type", "Withdraw").append("Amount", "all"), false);
        // Help toggle swaps body ↔ help in place.
        eventBuilder.addEventBinding(CustomUIEventBindingType.Activating, "#HelpButton",
                new EventData().append("Type", "ToggleHelp"), false);
    }

    @Override
    public void handleDataEvent(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store,
            @Nonnull DrawerSettingsEventData data) {
        // An event without a Type is dropped before the drawer and reach checks, so it never
        // closes the page.
        if (data.type == null) return;
        DrawerComponent drawer = getDrawer(store);
        // Every event rechecks that the drawer still exists and the player is in reach, and closes
        // the page otherwise, so a page left open after walking away cannot act.
        if (drawer == null || !isWithinReach(ref, store)) {
            close();
            return;
        }
        DrawerItemContainer container = DrawerItemContainer.of(drawerRef);
        if (container == null) {
            LOGGER.atWarning().log("Drawer settings page target has no drawer item container");
            close();
            return;
        }

        // Help toggling runs after the drawer and reach checks but only flips visibility and the
        // title; the slot row and grid are not refreshed.
        if (data.type.equals("ToggleHelp")) {
            helpShown = !helpShown;
            UICommandBuilder cb = new UICommandBuilder();
            cb.set("#DrawerBody.Visible", !helpShown);
            cb.set("#HelpBody.Visible", helpShown);
            cb.set("#PageTitle.Text", Message.translation(
                    helpShown ? "storagedrawers.title.help" : "storagedrawers.title.settings"));
            sendUpdate(cb, null, false);
            return;
        }

        switch (data.type) {
            case "PickItem" -> {
                if (data.slot == null) return;
                int slot;
                try {
                    slot = Integer.parseInt(data.slot);
                } catch (NumberFormatException e) {
                    return;
                }
                // This must use the same STORAGE_FIRST ordering as updateInventoryIcons, so that
                // cell N picks the stack drawn in cell N; deposits and withdrawals use
                // HOTBAR_FIRST instead.
                CombinedItemContainer inventory = InventoryComponent.getCombined(store, ref,
                        InventoryComponent.STORAGE_FIRST);
                // Malformed or out-of-range slot strings are ignored silently. The short cast fits
                // because slot is below the short capacity.
                if (slot < 0 || slot >= inventory.getCapacity()) return;
                ItemStack stack = inventory.getItemStack((short) slot);
                if (ItemStack.isEmpty(stack)) return;
                handlePick(store, drawer, stack);
            }
            case "ApplyLock" -> {
                // Lock to whatever item is currently shown (locked, held or selected).
                String shown = shownItem(drawer);
                // With nothing shown, ApplyLock does nothing and leaves the status unchanged;
                // refreshSlot hides the Lock button in that state.
                if (shown != null) {
                    drawer.setLockedItemId(shown);
                    // Marking the chunk dirty makes the lock persist with the drawer block.
                    PersistenceUtil.markDrawerChunkDirty(store.getExternalData().getWorld(), drawerRef);
                    setStatus(store, stateMessage(drawer));
                }
            }
            case "Unlock" -> {
                drawer.setLockedItemId(null);
                // Clearing the candidate as well sends the page back to the held or undecided
                // state, instead of a stale selection.
                candidateItemId = null;
                candidateSample = null;
                PersistenceUtil.markDrawerChunkDirty(store.getExternalData().getWorld(), drawerRef);
                setStatus(store, stateMessage(drawer));
            }
            case "Deposit" -> doDeposit(ref, store, drawer, container, data.amount);
            case "Withdraw" -> doWithdraw(ref, store, drawer, container, data.amount);
            default -> LOGGER.atWarning().log("Unknown drawer settings event type: " + data.type);
        }
    }

    /** State-derived status text (used for the open state and after lock/unlock/pick). */
    @Nonnull
    private Message stateMessage(@Nonnull DrawerComponent drawer) {
        // This precedence (locked, held, selected) matches shownItem and the slot title in
        // refreshSlot; keep all three in the same order.
        if (drawer.getLockedItemId() != null) return Message.translation("storagedrawers.status.hasLocked");
        if (drawer.getItemId() != null) return Message.translation("storagedrawers.status.isHolding");
        if (candidateItemId != null) return Message.translation("storagedrawers.status.hasSelected");
        return Message.translation("storagedrawers.status.noSelection");
    }

    /** The locked item if any, else the held item, else the transient candidate (may be null). */
    @Nullable
    private String shownItem(@Nonnull DrawerComponent drawer) {
        if (drawer.getLockedItemId() != null) return drawer.getLockedItemId();
        if (drawer.getItemId() != null) return drawer.getItemId();
        return candidateItemId;
    }

    /**
     * Record the clicked occupied slot as the candidate item, unless the drawer is already locked or holding
     * an item, in which case the pick is refused with a status message.
     */
    private void handlePick(@Nonnull Store<EntityStore> store, @Nonnull DrawerComponent drawer,
            @Nullable ItemStack stack) {
        if (ItemStack.isEmpty(stack)) return;
        // A locked or holding drawer already has its item fixed, so a click only reports why it is
        // refused.
        if (rejectPick(store, drawer)) return;
        candidateItemId = stack.getItemId();
        candidateSample = stack.cleanCopy().withQuantity(1);
        setStatus(store, stateMessage(drawer));
    }

    /** Whether a slot click can't change the candidate because the drawer is locked or holding an item. */
    private boolean rejectPick(@Nonnull Store<EntityStore> store, @Nonnull DrawerComponent drawer) {
        if (drawer.getLockedItemId() != null) {
            setStatus(store, Message.translation("storagedrawers.status.alreadyLocked"));
            return true;
        }
        if (drawer.getItemId() != null) {
            setStatus(store, Message.translation("storagedrawers.status.alreadyHolding"));
            return true;
        }
        return false;
    }

    /**
     * Deposit one / a stack / all of the shown item from the player's inventory, clamped to the drawer's
     * free space. With nothing shown, the player is told to select an item first.
     */
    private void doDeposit(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store,
            @Nonnull DrawerComponent drawer, @Nonnull DrawerItemContainer container, @Nullable String amount) {
        String targetId = shownItem(drawer);
        if (targetId == null) {
            setStatus(store, Message.translation("storagedrawers.status.selectFirst"));
            return;
        }
        int capacity = StorageDrawerConfig.get().capacity;
        // Capacity is read live from config, so a lowered capacity can leave space negative; that
        // case reports full. Example: capacity 1024, stored 1000 gives space 24.
        int space = capacity - drawer.getQuantity();
        if (space <= 0) {
            setStatus(store, Message.translation("storagedrawers.status.full"));
            return;
        }
        // Continuing that example with itemsPerStack 64, "stack" and "all" both give 24 and "one"
        // gives 1.
        int toDeposit = Math.min(amountFor(amount, space), space);
        CombinedItemContainer inventory = InventoryComponent.getCombined(store, ref, InventoryComponent.HOTBAR_FIRST);
        // Sample to match: the drawer's own, else the picked candidate, else the first matching stack.
        ItemStack unit = drawer.getSample();
        // The candidate is a one-count clean copy taken from the clicked stack, so depositing
        // before anything is stored matches that exact variant.
        if (unit == null) unit = candidateSample;
        if (unit == null) unit = findFirstVariant(inventory, targetId);
        if (unit == null) {
            setStatus(store, Message.translation("storagedrawers.status.noMatching"));
            return;
        }
        // The drawer may take fewer than toDeposit, so the status reports result.count() rather
        // than the requested amount.
        DepositResult result = container.deposit(inventory, null, (short) -1, unit, toDeposit);
        if (result.outcome() == DepositOutcome.DEPOSITED) {
            // Status is set directly rather than through setStatus, because afterChange already
            // pushes the slot row along with the grid; setStatus would send the slot row twice.
            status = Message.translation("storagedrawers.status.deposited").param("count", result.count());
            afterChange(ref, store);
        } else {
            setStatus(store, depositFailureStatus(result.outcome()));
        }
    }

    /** Why a deposit didn't complete, as player-facing status. */
    @Nonnull
    private Message depositFailureStatus(@Nonnull DepositOutcome outcome) {
        return switch (outcome) {
            case STATEFUL -> Message.translation("storagedrawers.status.stateful");
            case NESTED -> Message.translation("storagedrawers.status.nested");
            // Every outcome other than STATEFUL and NESTED is shown as no matching items.
            default -> Message.translation("storagedrawers.status.noMatching");
        };
    }

    /** A one-count clean copy of the first inventory stack with the given item id, if present. */
    @Nullable
    private ItemStack findFirstVariant(@Nonnull CombinedItemContainer inventory, @Nonnull String itemId) {
        // The counter is a short to match getCapacity() and getItemStack(short).
        for (short slot = 0; slot < inventory.getCapacity(); slot++) {
            ItemStack stack = inventory.getItemStack(slot);
            if (!ItemStack.isEmpty(stack) && itemId.equals(stack.getItemId())) {
                return stack.cleanCopy().withQuantity(1);
            }
        }
        return null;
    }

    /** Withdraw one / a stack / all to the player's inventory, clamped to what's stored. */
    private void doWithdraw(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store,
            @Nonnull DrawerComponent drawer, @Nonnull DrawerItemContainer container, @Nullable String amount) {
        // A withdrawal needs both a stored sample and a positive quantity.
        if (drawer.getSample() == null || drawer.getQuantity() <= 0) {
            setStatus(store, Message.translation("storagedrawers.status.empty"));
            return;
        }
        // Example: 10 stored and itemsPerStack 64 gives 10 for "stack" as well as "all".
        int toExtract = Math.min(amountFor(amount, drawer.getQuantity()), drawer.getQuantity());
        CombinedItemContainer inventory = InventoryComponent.getCombined(store, ref, InventoryComponent.HOTBAR_FIRST);
        int taken = container.withdraw(inventory, toExtract);
        if (taken > 0) {
            // An emptied, unlocked drawer forgets the candidate as well.
            if (drawer.getQuantity() <= 0 && drawer.getLockedItemId() == null) {
                candidateItemId = null;
                candidateSample = null;
            }
            status = Message.translation("storagedrawers.status.withdrew").param("count", taken);
            afterChange(ref, store);
        } else {
            // Nothing could be moved into the player's inventory.
            setStatus(store, Message.translation("storagedrawers.status.inventoryFull"));
        }
    }

    /** Map an amount keyword to a stack count: one, a stack ({@code itemsPerStack}), or all. */
    private int amountFor(@Nullable String amount, int all) {
        // A missing or unknown keyword falls through to "all", so a Deposit or Withdraw event
        // without an Amount moves everything that fits.
        if ("one".equals(amount)) return 1;
        if ("stack".equals(amount)) return StorageDrawerConfig.get().itemsPerStack;
        return all;
    }

    private void setStatus(@Nonnull Store<EntityStore> store, @Nonnull Message message) {
        status = message;
        pushSlot(store);
    }

    @Override
    public void onDismiss(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store) {
        // The flag is set before any side effect, so a dismiss triggered from inside this method
        // stops here.
        if (dismissed) return;  // ignore any re-entrant dismiss
        dismissed = true;
        Player player = store.getComponent(ref, Player.getComponentType());
        if (player != null) {
            // Release the page manager's legacy custom page for this page, then reset the current page.
            player.getPageManager().updateLegacyCustomPage(new CustomPage(
                    getClass().getName(), true, true, CustomPageLifetime.CanDismiss,
                    UICommandBuilder.EMPTY_COMMAND_ARRAY, UIEventBuilder.EMPTY_EVENT_BINDING_ARRAY));
            // The page is reset only after the legacy page entry is replaced, matching the order
            // the page manager is given them here.
            player.getPageManager().setPage(ref, store, Page.None);
        }
        // Close cue, played to this page's player.
        SfxUtil.playToPlayer(playerRef, SfxUtil.closeIndex());
        // The superclass dismiss runs last, after the close sound.
        super.onDismiss(ref, store);
    }

    /**
     * Re-push the slot row and the inventory icons after a deposit/withdraw changed drawer contents.
     * Split from {@link #pushSlot} so pure status changes don't rebuild the 45-slot grid every time.
     */
    private void afterChange(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store) {
        UICommandBuilder commandBuilder = new UICommandBuilder();
        refreshSlot(store, commandBuilder);
        updateInventoryIcons(ref, store, commandBuilder);
        sendUpdate(commandBuilder, null, false);
    }

    @Nullable
    private DrawerComponent getDrawer(@Nonnull Store<EntityStore> store) {
        // An invalid ref yields null, which closes the page on the next event.
        if (!drawerRef.isValid()) return null;
        ChunkStore chunkStore = store.getExternalData().getWorld().getChunkStore();
        return chunkStore.getStore().getComponent(drawerRef, DrawerComponent.getComponentType());
    }

    private boolean isWithinReach(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store) {
        TransformComponent transform = store.getComponent(ref, TransformComponent.getComponentType());
        if (transform == null) return false;
        // Squared distances avoid a square root. The target is the block's integer coordinates,
        // not its centre.
        double distanceSquared = transform.getPosition().distanceSquared(drawerPos.x, drawerPos.y, drawerPos.z);
        return distanceSquared <= MAX_DISTANCE * MAX_DISTANCE;
    }

    /** Build the 9x5 grid and wire each cell's click-to-pick binding. */
    private void renderInventory(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store,
            @Nonnull UICommandBuilder commandBuilder, @Nonnull UIEventBuilder eventBuilder) {
        updateInventoryIcons(ref, store, commandBuilder);
        for (int slot = 0; slot < NUM_CELLS; slot++) {
            // Bindings are added once per build. Later icon refreshes only toggle each #Btn's
            // visibility, so the bindings never need re-adding.
            eventBuilder.addEventBinding(CustomUIEventBindingType.Activating, "#Cell" + slot + " #Btn",
                    new EventData().append("Type", "PickItem").append("Slot", String.valueOf(slot)), false);
        }
    }

    /** Set each grid cell's icon from the player's storage-first inventory. */
    private void updateInventoryIcons(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store,
            @Nonnull UICommandBuilder commandBuilder) {
        CombinedItemContainer inventory = InventoryComponent.getCombined(store, ref, InventoryComponent.STORAGE_FIRST);
        short capacity = inventory.getCapacity();
        for (int slot = 0; slot < NUM_CELLS; slot++) {
            // Cells past the inventory's capacity are blanked rather than read.
            ItemStack stack = slot < capacity ? inventory.getItemStack((short) slot) : null;
            fillCell(commandBuilder, "#Cell" + slot, stack);
        }
    }

    /**
     * Show an item in a grid cell ({@code #Icon}) and enable its click target ({@code #Btn}), or blank the
     * cell and hide the button for an empty slot.
     */
    private void fillCell(@Nonnull UICommandBuilder commandBuilder, @Nonnull String selector,
            @Nullable ItemStack stack) {
        if (ItemStack.isEmpty(stack)) {
            // An argument-less ItemGridSlot clears the icon, and hiding #Btn stops empty cells
            // from sending PickItem.
            commandBuilder.set(selector + " #Icon.Slots", new ItemGridSlot[]{new ItemGridSlot()});
            commandBuilder.set(selector + " #Btn.Visible", false);
        } else {
            // The display copy carries only the id and quantity.
            ItemStack clean = new ItemStack(stack.getItemId(), stack.getQuantity());
            commandBuilder.set(selector + " #Icon.Slots", new ItemGridSlot[]{new ItemGridSlot(clean)});
            commandBuilder.set(selector + " #Btn.Visible", true);
        }
    }

    /** Push just the slot row (filter slot + count + status + actions + title) — no grid rebuild. */
    private void pushSlot(@Nonnull Store<EntityStore> store) {
        UICommandBuilder cb = new UICommandBuilder();
        refreshSlot(store, cb);
        sendUpdate(cb, null, false);
    }

    /**
     * Cases:
     * <ul>
     *   <li><b>Locked item</b>: the filter slot shows it with its name and stored count; Unlock shown.</li>
     *   <li><b>Held item</b>: shown the same way; Lock shown.</li>
     *   <li><b>Selected item</b> (from a slot click): shown the same way; Lock shown.</li>
     *   <li><b>Undecided</b>: filter slot empty, "any item" name and the drop indicator; Lock hidden.</li>
     * </ul>
     */
    private void refreshSlot(@Nonnull Store<EntityStore> store, @Nonnull UICommandBuilder commandBuilder) {
        DrawerComponent drawer = getDrawer(store);
        // A missing drawer counts as unlocked, with nothing shown.
        boolean isLocked = drawer != null && drawer.getLockedItemId() != null;
        String shown = drawer != null ? shownItem(drawer) : null;

        int stored = drawer != null ? drawer.getQuantity() : 0;
        int capacity = StorageDrawerConfig.get().capacity;

        if (shown != null) {
            // The filter slot always shows a one-count stack; the stored amount goes in
            // #SlotCount.
            commandBuilder.set("#FilterSlot.Slots", new ItemGridSlot[]{new ItemGridSlot(new ItemStack(shown, 1))});
            Item shownAsset = Item.getAssetMap().getAsset(shown);
            if (shownAsset != null) {
                commandBuilder.set("#LockedName.Text", Message.translation(shownAsset.getTranslationKey()));
            } else {
                // Unknown asset: fall back to the raw id.
                commandBuilder.set("#LockedName.Text", shown);
            }
            commandBuilder.set("#SlotCount.Text", String.valueOf(stored));
            // The drop hint is only shown in the undecided state.
            commandBuilder.set("#DropIndicator.Visible", false);
        } else {
            commandBuilder.set("#FilterSlot.Slots", new ItemGridSlot[]{new ItemGridSlot()});
            commandBuilder.set("#LockedName.Text",
                    Message.translation("storagedrawers.slot.anyItem"));
            commandBuilder.set("#SlotCount.Text", "");
            commandBuilder.set("#DropIndicator.Visible", true);
        }
        // Shown in every state, e.g. "1000 / 1024", and "0 / 1024" when the drawer is gone.
        commandBuilder.set("#StoredCount.Text", stored + " / " + capacity);

        commandBuilder.set("#StatusMessage.Text", status);

        Message slotTitle;
        if (isLocked)
            slotTitle = Message.translation("storagedrawers.slot.lockedTitle");
        else if (drawer != null && drawer.getItemId() != null)
            slotTitle = Message.translation("storagedrawers.slot.heldTitle");
        else if (candidateItemId != null)
            slotTitle = Message.translation("storagedrawers.slot.selectedTitle");
        else
            slotTitle = Message.translation("storagedrawers.slot.emptyTitle");
        commandBuilder.set("#SlotTitle.Text", slotTitle);

        // Lock is offered when an item is shown but not yet locked; Unlock only when locked.
        commandBuilder.set("#LockButton.Visible", !isLocked && shown != null);
        commandBuilder.set("#UnlockButton.Visible", isLocked);
    }
}
