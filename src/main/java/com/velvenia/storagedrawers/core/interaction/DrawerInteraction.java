/*
 * Server-side handler that turns primary and use clicks on a drawer block into withdrawals,
 * deposits, a contents-preserving break, or the settings page. interactWithBlock first resolves
 * the player, the drawer component and its DrawerItemContainer from the block entity. It then
 * decides whether the front was hit, using the reported face or, when none is reported, the
 * player's position via getFrontFace and isHittingFrontFaceVector, and branches on click type.
 * Failed deposits go through handleDepositFailure and failureMessage, which send branded chat
 * lines plus a sound. simulateInteractWithBlock predicts the Finished or Failed state from the
 * reported face alone.
 */
package com.velvenia.storagedrawers.core.interaction;

import com.velvenia.storagedrawers.StorageDrawerConfig;
import com.velvenia.storagedrawers.StorageDrawers;
import com.velvenia.storagedrawers.StorageDrawersLogger;
import com.velvenia.storagedrawers.core.component.DrawerComponent;
import com.velvenia.storagedrawers.core.inventory.DepositOutcome;
import com.velvenia.storagedrawers.core.inventory.DrawerItemContainer;
import com.velvenia.storagedrawers.core.render.DrawerRenderer;
import com.velvenia.storagedrawers.core.ui.DrawerSettingsPage;
import com.velvenia.storagedrawers.core.util.InventoryUtil;
import com.velvenia.storagedrawers.core.util.PersistenceUtil;
import com.velvenia.storagedrawers.core.util.SfxUtil;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.protocol.BlockFace;
import com.hypixel.hytale.protocol.InteractionState;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.movement.MovementStatesComponent;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.CombinedItemContainer;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.modules.block.components.ItemContainerBlock;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.item.ItemComponent;
import com.hypixel.hytale.server.core.modules.interaction.BlockHarvestUtils;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.client.SimpleBlockInteraction;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.bson.BsonDocument;
import org.joml.Vector3d;
import org.joml.Vector3i;

/**
 * Handles player interaction with a storage drawer block.
 *
 * Left-click (primary) on the front: withdraws one item.
 * Sneak + left-click (primary) on the front: withdraws one configured stack.
 * Left-click (primary) on another confirmed face: breaks the drawer, keeping its contents on the dropped item.
 *
 * Right-click (use) with an item: deposits the held stack.
 * Sneak + right-click (use): deposits every matching item from the inventory.
 * Right-click (use) with an empty hand: opens the settings page unless a sneak-deposit succeeded.
 */
public class DrawerInteraction extends SimpleBlockInteraction {

    /**
     * Shared plugin logger; the debug trace of each interaction is logged at fine level.
     */
    private static final HytaleLogger LOGGER = StorageDrawersLogger.get();

    /**
     * Hex colours for chat output: the prefix, the message body, and item names inserted as
     * parameters.
     */
    private static final String CHAT_PREFIX_COLOR = "#E0A458";
    private static final String CHAT_BODY_COLOR = "#E8E8E8";
    private static final String CHAT_ACCENT_COLOR = "#F5D48A";

    /**
     * Builds on SimpleBlockInteraction.CODEC and adds no fields of its own, so the parent's
     * configuration is all that is decoded.
     */
    public static final BuilderCodec<DrawerInteraction> CODEC = BuilderCodec.builder(
            DrawerInteraction.class,
            DrawerInteraction::new,
            SimpleBlockInteraction.CODEC
    ).build();

    /**
     * No-argument constructor, used by CODEC as the instance factory.
     */
    public DrawerInteraction() {
    }

    @Override
    protected void interactWithBlock(
            @Nonnull World world,
            @Nonnull CommandBuffer<EntityStore> commandBuffer,
            @Nonnull InteractionType interactionType,
            @Nonnull InteractionContext interactionContext,
            @Nullable ItemStack heldItem,
            @Nonnull Vector3i pos,
            @Nonnull CooldownHandler cooldownHandler) {

        // Other interaction types return here without touching the interaction state.
        if (interactionType != InteractionType.Primary && interactionType != InteractionType.Use) return;

        Ref<EntityStore> entityRef = interactionContext.getEntity();
        Store<EntityStore> entityStore = entityRef.getStore();

        // Only player entities can use drawers; other entities, a missing block entity or a block
        // without DrawerComponent all return silently.
        Player player = entityStore.getComponent(entityRef, Player.getComponentType());
        if (player == null) return;

        Ref<ChunkStore> blockRef = BlockModule.getBlockEntity(world, pos.x, pos.y, pos.z);
        if (blockRef == null) return;

        DrawerComponent drawer = blockRef.getStore()
            .getComponent(blockRef, DrawerComponent.getComponentType());
        if (drawer == null) return;

        // When drawers are globally disabled, the player gets a chat notice and the interaction is
        // finished before any container access.
        if (StorageDrawers.getInstance().isDrawersDisabled()) {
            PlayerRef playerRef = entityStore.getComponent(entityRef, PlayerRef.getComponentType());
            if (playerRef != null) {
                playerRef.sendMessage(branded(Message.translation("storagedrawers.chat.disabled")));
            }
            interactionContext.getState().state = InteractionState.Finished;
            return;
        }

        // The container wraps the drawer's storage; withdraw and deposit on it move items between
        // the drawer and the player inventory.
        DrawerItemContainer container = DrawerItemContainer.of(blockRef);
        if (container == null) {
            LOGGER.atWarning().log("Drawer at " + pos + " has no drawer item container");
            return;
        }

        // The face the client reported hitting, or None when no face was reported.
        BlockFace hitFace = BlockFace.None;
        if (interactionContext.getClientState() != null) {
            hitFace = interactionContext.getClientState().blockFace;
        }

        // A null front face means the chunk section could not be read, so front and side cannot be
        // told apart and the interaction fails.
        BlockFace frontFace = getFrontFace(world, pos);

        if (frontFace == null) {
            LOGGER.atWarning().log("Could not read drawer rotation at " + pos);
            interactionContext.getState().state = InteractionState.Failed;
            return;
        }

        // Only a client-reported face permits breaking; the position fallback below can route a
        // hit to withdrawal but never to the break branch.
        boolean hasConfirmedFace = hitFace != BlockFace.None;
        boolean isFrontFace;

        if (hasConfirmedFace) {
            isFrontFace = (hitFace == frontFace);
        } else {
            // Without a reported face, judge by the player's position relative to the block.
            isFrontFace = isHittingFrontFaceVector(player, pos, frontFace);
        }

        // Debug trace at fine level, handy for checking why a hit counted as front or side.
        LOGGER.atFine().log("[DrawerDebug] Interaction: %s HitFace: %s Front: %s IsFront: %s", interactionType, hitFace, frontFace, isFrontFace);

        // Primary click: front means withdraw, a confirmed side means break, and an unconfirmed
        // non-front hit does nothing but finish.
        if (interactionType == InteractionType.Primary) {
            if (isFrontFace) {
                // One item when standing, the configured itemsPerStack when crouching; items go
                // into the combined inventory, filling the hotbar first.
                int amount = isSneaking(entityStore, entityRef)
                    ? StorageDrawerConfig.get().itemsPerStack
                    : 1;
                // Nothing taken from a non-empty drawer means the inventory had no room.
                int taken = container.withdraw(
                    InventoryComponent.getCombined(commandBuffer, entityRef, InventoryComponent.HOTBAR_FIRST),
                    amount);

                // A zero result with an empty drawer is normal, so only a non-empty drawer
                // triggers the inventory-full message and locked sound.
                if (taken == 0 && drawer.getQuantity() > 0) {
                    PlayerRef playerRef = entityStore.getComponent(entityRef, PlayerRef.getComponentType());
                    if (playerRef != null) {
                        playerRef.sendMessage(branded(Message.translation("storagedrawers.chat.inventoryFull")));
                        SfxUtil.playToPlayer(playerRef, SfxUtil.lockedIndex());
                    }
                }

                interactionContext.getState().state = InteractionState.Finished;

            } else if (hasConfirmedFace) {
                // Break the drawer, carrying its contents on the dropped item.
                Ref<ChunkStore> sectionRef = world.getChunkStore().getChunkSectionReferenceAtBlock(pos.x, pos.y, pos.z);
                if (sectionRef == null || !sectionRef.isValid()) {
                    LOGGER.atWarning().log("Chunk section ref invalid at " + pos);
                    return;
                }

                // The section is loaded here to read the block id, which gives the block type and
                // the item that the drawer drops as.
                Store<ChunkStore> chunkStore = world.getChunkStore().getStore();
                BlockSection section = chunkStore.getComponent(sectionRef, BlockSection.getComponentType());
                if (section == null) {
                    LOGGER.atWarning().log("Chunk section not loaded at " + pos);
                    return;
                }

                int blockId = section.get(pos.x, pos.y, pos.z);
                BlockType blockType = BlockType.getAssetMap().getAsset(blockId);
                if (blockType == null || blockType.getItem() == null) {
                    LOGGER.atWarning()
                        .log("No block type or item for block id " + blockId + " at " + pos);
                    return;
                }

                // A world configuration that forbids breaking this block type fails the
                // interaction before any drawer state is changed.
                if (!world.getGameplayConfig().getWorldConfig().isBlockBreakingAllowed(blockType)) {
                    interactionContext.getState().state = InteractionState.Failed;
                    return;
                }

                String itemId = blockType.getItem().getId();
                // Sample and quantity are captured so the finally block can put them back if the
                // break does not happen.
                ItemStack storedSample = drawer.getSample();
                int storedQuantity = drawer.getQuantity();
                boolean broken = false;
                try {
                    // Serialize the block entity before clearing so the dropped item keeps the contents.
                    BsonDocument holderDoc = null;
                    // A block holder is attached only when the drawer has a sample or a locked
                    // item; an empty unlocked drawer drops as a plain item.
                    if (storedSample != null || drawer.getLockedItemId() != null) {
                        Holder<ChunkStore> blockEntityCopy = chunkStore.copyEntity(blockRef);
                        holderDoc = ChunkStore.REGISTRY.serialize(blockEntityCopy);
                    }

                    // Any generic item container on the block entity is emptied by dropping its
                    // stacks into the world.
                    ItemContainerBlock containerBlock = chunkStore.getComponent(blockRef,
                        ItemContainerBlock.getComponentType());
                    if (containerBlock != null) {
                        containerBlock.getItemContainer().dropAllItemStacks();
                    }
                    // Clearing before the harvest means the destroyed block holds nothing, so
                    // stored items leave only through the BlockHolder metadata on the dropped
                    // item.
                    drawer.clearContents();
                    DrawerRenderer.updateDrawerDisplay(world, blockRef, drawer);

                    // performBlockDamage returns true only when this hit actually broke the block;
                    // the drawer item is spawned only in that case.
                    broken = BlockHarvestUtils.performBlockDamage(entityRef, entityRef, pos, heldItem, null, null,
                        false, 1.0F, 2048, false, sectionRef, commandBuffer, chunkStore);

                    if (broken) {
                        ItemStack drawerItem = new ItemStack(itemId, 1);
                        if (holderDoc != null) {
                            drawerItem = drawerItem.withMetadata("BlockHolder", holderDoc);
                        }
                        // The drop spawns at the block's centre: block (10, 64, 20) gives (10.5,
                        // 64.5, 20.5).
                        Vector3d dropPos = new Vector3d(pos.x + 0.5, pos.y + 0.5, pos.z + 0.5);
                        Holder<EntityStore>[] drops = ItemComponent.generateItemDrops(commandBuffer,
                            List.of(drawerItem), dropPos, Rotation3f.IDENTITY);
                        commandBuffer.addEntities(drops, AddReason.SPAWN);
                    }
                } catch (Exception e) {
                    // Exceptions are logged rather than thrown; broken stays false, so the finally
                    // block restores the contents.
                    LOGGER.atSevere().withCause(e)
                        .log("Error breaking drawer at " + pos);
                } finally {
                    // Restores the captured sample and quantity, marks the chunk for saving and
                    // redraws the front so the drawer looks unchanged.
                    if (!broken) {
                        LOGGER.atFine()
                            .log("Drawer at %s not broken; restoring drawer contents", pos);
                        drawer.setSample(storedSample);
                        drawer.setQuantity(storedQuantity);
                        PersistenceUtil.markDrawerChunkDirty(world, blockRef);
                        DrawerRenderer.updateDrawerDisplay(world, blockRef, drawer);
                    }
                }

                interactionContext.getState().state = InteractionState.Finished;
            } else {
                interactionContext.getState().state = InteractionState.Finished;
            }

        } else {
            // Right-click drawer block
            boolean sneaking = isSneaking(entityStore, entityRef);

            // Deposits draw from the whole combined inventory; the held container and slot let the
            // deposit take from the item in hand.
            CombinedItemContainer inventory =
                InventoryComponent.getCombined(commandBuffer, entityRef, InventoryComponent.HOTBAR_FIRST);
            ItemContainer heldContainer = interactionContext.getHeldItemContainer();
            byte heldSlot = interactionContext.getHeldItemSlot();
            ItemStack sample = drawer.getSample();

            // With an empty hand, a sneak deposit needs a stored sample to know what to gather;
            // without one the outcome is FAILED and settings open.
            if (heldItem == null || heldItem.isEmpty()) {
                // Empty hand: sneak deposits all items matching the stored sample, otherwise open settings.
                DepositOutcome quickOutcome = (sneaking && sample != null)
                    ? container.deposit(inventory, heldContainer, heldSlot, sample, Integer.MAX_VALUE).outcome()
                    : DepositOutcome.FAILED;
                // A sneak deposit that moves nothing also falls through to opening the settings
                // page.
                if (quickOutcome != DepositOutcome.DEPOSITED) {
                    openSettings(entityStore, entityRef, blockRef, pos);
                }
                interactionContext.getState().state = InteractionState.Finished;
                return;
            }

            // Normal click deposits the held stack.
            // Sneak click deposits every matching item, using the stored sample when there is one.
            ItemStack variant = (sneaking && sample != null) ? sample : heldItem;
            // A plain click offers at most the held stack's quantity; a sneak click is unlimited,
            // so every matching stack in the inventory can be moved.
            int maxAmount = sneaking ? Integer.MAX_VALUE : heldItem.getQuantity();

            DepositOutcome outcome = container.deposit(inventory, heldContainer, heldSlot, variant, maxAmount).outcome();
            // Any outcome other than DEPOSITED is reported through handleDepositFailure, which
            // shows either the settings page or a chat explanation.
            if (outcome != DepositOutcome.DEPOSITED) {
                handleDepositFailure(entityStore, commandBuffer, entityRef, blockRef, pos, drawer, heldItem, outcome);
            }
            interactionContext.getState().state = InteractionState.Finished;
        }
    }

    /**
     * Returns the face the drawer's front points to, derived from the block's rotation,
     * or null when the chunk section is not available.
     */
    @Nullable
    public static BlockFace getFrontFace(World world, Vector3i pos) {
        // An invalid section reference returns null below, just like a missing BlockSection.
        Ref<ChunkStore> sectionRef = world.getChunkStore().getChunkSectionReferenceAtBlock(pos.x, pos.y, pos.z);
        if (sectionRef != null && sectionRef.isValid()) {
            BlockSection section = world.getChunkStore()
                .getStore()
                .getComponent(sectionRef, BlockSection.getComponentType());

            if (section == null) return null;

            int rotationIndex = section.getRotationIndex(pos.x, pos.y, pos.z);
            // The lowest two bits hold the yaw.
            int yawIndex = rotationIndex & 3;
            switch (yawIndex) {
                case 0: return BlockFace.South;
                case 1: return BlockFace.East;
                case 2: return BlockFace.North;
                case 3: return BlockFace.West;
                // Unreachable, since yawIndex is always 0 to 3; it only satisfies the switch.
                default: return BlockFace.South;
            }
        }
        return null;
    }

    /**
     * Fallback front test that uses the player's position instead of a reported face; the look
     * direction and height are ignored.
     */
    private boolean isHittingFrontFaceVector(Player player, Vector3i pos, BlockFace frontFace) {
        double frontX = 0.0;
        double frontZ = 0.0;
        // Unit vector on the XZ plane pointing out of the drawer's front; Up, Down or any other
        // face counts as North.
        switch (frontFace) {
            case North: frontZ = -1.0; break;
            case South: frontZ = 1.0; break;
            case West: frontX = -1.0; break;
            case East: frontX = 1.0; break;
            default: frontZ = -1.0; break;
        }
        
        TransformComponent transform = 
            player.getReference().getStore().getComponent(player.getReference(), 
            TransformComponent.getComponentType());
        // Without a transform the position is unknown, so the hit is treated as not on the front.
        if (transform == null) return false;
        
        Vector3d playerPos = transform.getPosition();
        
        // Block center
        double centerX = pos.x + 0.5;
        double centerZ = pos.z + 0.5;
        
        double vecX = playerPos.x - centerX;
        double vecZ = playerPos.z - centerZ;
        
        // Normalising the direction makes the dot product the cosine of the angle; when the player
        // stands on the centre the near-zero vector is left as is, gives a dot near 0, and so
        // returns false.
        double len = Math.sqrt(vecX * vecX + vecZ * vecZ);
        if (len > 0.0001) {
            vecX /= len;
            vecZ /= len;
        }
        
        // Example: block (10, 64, 20), player at x 12, z 21 gives direction (1.5, 0.5), normalised
        // (0.949, 0.316); against an East front the dot is 0.949 > 0.4, so it counts as front. The
        // 0.4 threshold allows about 66 degrees off the front axis.
        double dot = frontX * vecX + frontZ * vecZ;
        // The player must stand roughly in front of the drawer.
        return dot > 0.4;
    }

    /**
     * Crouching, read from the movement states, is what counts as sneaking; a missing movement
     * component means not sneaking.
     */
    private boolean isSneaking(Store<EntityStore> entityStore, Ref<EntityStore> entityRef) {
        MovementStatesComponent movement =
            entityStore.getComponent(entityRef, MovementStatesComponent.getComponentType());
        return movement != null && movement.getMovementStates().crouching;
    }

    /**
     * Opens DrawerSettingsPage for this block and plays the open sound; used by empty-hand clicks
     * and, when configured, by failed deposits.
     */
    private void openSettings(Store<EntityStore> entityStore, Ref<EntityStore> entityRef,
            Ref<ChunkStore> blockRef, Vector3i pos) {

        Player player = entityStore.getComponent(entityRef, Player.getComponentType());
        PlayerRef playerRef = entityStore.getComponent(entityRef, PlayerRef.getComponentType());
        if (player == null || playerRef == null) return;

        // Don't replace a page that is already open.
        if (player.getPageManager().getCustomPage() != null) return;

        // The page keeps the player ref, the block ref and the position so its settings apply to
        // this drawer.
        player.getPageManager().openCustomPage(entityRef, entityStore,
            new DrawerSettingsPage(playerRef, blockRef, pos));
        SfxUtil.playToPlayer(playerRef, SfxUtil.openIndex());
    }

    /**
     * Runs when a right-click deposit fails: either opens the settings page (when
     * StorageDrawerConfig.openUiOnFailedDeposit is set) or sends a chat explanation plus the
     * "locked" sound.
     */
    private void handleDepositFailure(Store<EntityStore> entityStore, CommandBuffer<EntityStore> commandBuffer,
            Ref<EntityStore> entityRef, Ref<ChunkStore> blockRef, Vector3i pos,
            DrawerComponent drawer, @Nullable ItemStack heldItem, DepositOutcome outcome) {

        // The Player check reads through the command buffer, as does the PlayerRef lookup below.
        if (commandBuffer.getComponent(entityRef, Player.getComponentType()) == null) return;

        // With openUiOnFailedDeposit set, no chat message or sound is sent; the settings page is
        // opened instead.
        if (StorageDrawerConfig.get().openUiOnFailedDeposit) {
            openSettings(entityStore, entityRef, blockRef, pos);
            return;
        }

        PlayerRef playerRef = commandBuffer.getComponent(entityRef, PlayerRef.getComponentType());
        if (playerRef == null) return;

        Message message = failureMessage(drawer, heldItem, outcome);
        // Outcomes without a message produce no chat line and no sound.
        if (message == null) return;

        playerRef.sendMessage(branded(message));
        SfxUtil.playToPlayer(playerRef, SfxUtil.lockedIndex());
    }

    /** Builds the chat message for a failed deposit, or null when there is none for the outcome. */
    @Nullable
    private Message failureMessage(DrawerComponent drawer, @Nullable ItemStack heldItem, DepositOutcome outcome) {
        // Maps each deposit outcome to a translation key; item names are passed as accent-coloured
        // parameters.
        switch (outcome) {
            case LOCKED:
                return Message.translation("storagedrawers.chat.locked")
                    .param("item", itemName(drawer.getLockedItemId()));
            case HOLDING_OTHER:
                return Message.translation("storagedrawers.chat.holdingOther")
                    .param("item", itemName(drawer.getItemId()));
            case VARIANT: {
                // A durability difference gets its own message; any other variant mismatch the generic one.
                ItemStack sample = drawer.getSample();
                // Durabilities are compared after rounding, so differences that vanish under
                // InventoryUtil.roundDurability count as a plain variant mismatch.
                if (sample != null && heldItem != null &&
                        Double.compare(InventoryUtil.roundDurability(sample.getDurability()),
                                       InventoryUtil.roundDurability(heldItem.getDurability())) != 0) {
                    return Message.translation("storagedrawers.chat.durabilityMismatch")
                        .param("stored", formatDurability(sample))
                        .param("held", formatDurability(heldItem));
                }
                return Message.translation("storagedrawers.chat.variant")
                    .param("item", itemName(drawer.getItemId()));
            }
            case NESTED:
                return Message.translation("storagedrawers.chat.nested");
            case STATEFUL:
                return Message.translation("storagedrawers.chat.stateful");
            case FULL:
                return Message.translation("storagedrawers.chat.full");
            case FAILED:
                // FAILED, also produced for an empty-hand sneak without a sample, is reported as
                // having nothing matching to deposit.
                return Message.translation("storagedrawers.chat.noMatching");
        }
        return null;
    }

    /** Renders an item's durability as plain numbers, dropping the trailing ".0" off whole values. */
    private String formatDurability(ItemStack stack) {
        // Example: durability 12.0 of 100.0 renders as "12/100"; 12.5 of 100.0 renders as
        // "12.5/100".
        return trimDouble(InventoryUtil.roundDurability(stack.getDurability()))
            + "/" + trimDouble(InventoryUtil.roundDurability(stack.getMaxDurability()));
    }

    private String trimDouble(double value) {
        // Whole values are cast to long to drop the ".0"; any other value keeps its standard
        // double text.
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Nonnull
    private Message branded(@Nonnull Message body) {
        // Layout: the bold translated prefix in the prefix colour, a raw space, then the body
        // recoloured to the body colour with bold turned off.
        return Message.translation("storagedrawers.chat.prefix")
            .color(CHAT_PREFIX_COLOR)
            .bold(true)
            .insert(Message.raw(" "))
            .insert(body.color(CHAT_BODY_COLOR).bold(false));
    }

    /** Resolved localized name of a stored or locked item, or a generic fallback when none. */
    @Nonnull
    private Message itemName(@Nullable String itemId) {
        // A null id yields the translated generic item noun instead of an empty name.
        if (itemId == null) {
            return Message.translation("storagedrawers.chat.anItem").color(CHAT_ACCENT_COLOR);
        }
        // The item asset gives the localised name; an id with no asset is shown as the raw id.
        Item item = Item.getAssetMap().getAsset(itemId);
        Message name = item != null
            ? Message.translation(item.getTranslationKey())
            : Message.raw(itemId);
        return name.color(CHAT_ACCENT_COLOR);
    }

    /**
     * Client-side prediction: a primary hit finishes only on the front face, any other primary
     * hit fails; use always finishes.
     */
    @Override
    protected void simulateInteractWithBlock(
            @Nonnull InteractionType interactionType,
            @Nonnull InteractionContext interactionContext,
            @Nullable ItemStack itemStack,
            @Nonnull World world,
            @Nonnull Vector3i pos) {

        if (interactionType != InteractionType.Primary && interactionType != InteractionType.Use) return;

        BlockFace hitFace = BlockFace.None;
        // The interaction state's own face takes priority; the client state is read only when that
        // one is None.
        if (interactionContext.getState().blockFace != BlockFace.None) {
            hitFace = interactionContext.getState().blockFace;
        } else if (interactionContext.getClientState() != null) {
            hitFace = interactionContext.getClientState().blockFace;
        }

        BlockFace frontFace = getFrontFace(world, pos);
        // No reported face, or a front face that could not be read, counts as not front, so
        // prediction has no position fallback, unlike interactWithBlock.
        boolean isFrontFace = (hitFace != BlockFace.None && hitFace == frontFace);

        if (interactionType == InteractionType.Primary) {
            if (isFrontFace) {
                interactionContext.getState().state = InteractionState.Finished;
            } else {
                // Any face other than the front is marked as Failed.
                interactionContext.getState().state = InteractionState.Failed;
            }
        } else {
            // Use is predicted as Finished whatever the server later does with the deposit or
            // settings page.
            interactionContext.getState().state = InteractionState.Finished;
        }
    }

}
