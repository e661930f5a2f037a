package com.velvenia.storagedrawers.core.component;

import com.velvenia.storagedrawers.core.util.InventoryUtil;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nullable;

/**
 * Per-drawer state, persisted via BuilderCodec.
 *
 * <p>Storage model: a drawer holds one {@link #sample} and a single {@link #quantity} count.
 * The sample's ItemId and metadata define what the drawer stores. A drawer may also carry a
 * locked item id ({@link #setLockedItemId}).
 */
public class DrawerComponent implements Component<ChunkStore> {

    /**
     * Decoding goes through setSample, so a saved Sample is normalized to quantity 1 with rounded
     * durability on every load.
     */
    public static final BuilderCodec<DrawerComponent> CODEC = BuilderCodec.builder(
                    DrawerComponent.class, DrawerComponent::new)
            .append(new KeyedCodec<>("Sample", ItemStack.CODEC),
                    DrawerComponent::setSample,
                    c -> c.sample)
            .add()
            // Legacy: older saves wrote a bare ItemId string instead of a Sample.
            // Reads populate a default-metadata sample; the key is never written.
            .append(new KeyedCodec<>("ItemId", Codec.STRING),
                    DrawerComponent::migrateLegacyItemId,
                    c -> null)
            .add()
            .append(new KeyedCodec<>("Count", Codec.INTEGER),
                    DrawerComponent::setQuantity,
                    DrawerComponent::getQuantity)
            .add()
            .append(new KeyedCodec<>("LockedItemId", Codec.STRING),
                    DrawerComponent::setLockedItemId,
                    DrawerComponent::getLockedItemId)
            .add()
            .build();

    /**
     * Remains null until setComponentType is called.
     */
    private static ComponentType<ChunkStore, DrawerComponent> COMPONENT_TYPE;

    /** Type sample (Qty=1). {@code null} when the drawer is empty. */
    @Nullable
    private ItemStack sample;
    private int quantity;
    @Nullable
    private String lockedItemId;

    /** Display entity for this drawer; transient, not persisted or cloned. */
    private transient Ref<EntityStore> displayEntity;

    public static ComponentType<ChunkStore, DrawerComponent> getComponentType() {
        return COMPONENT_TYPE;
    }

    public static void setComponentType(ComponentType<ChunkStore, DrawerComponent> type) {
        COMPONENT_TYPE = type;
    }

    /** Backward-compat setter: a saved legacy {@code ItemId} populates a default sample. */
    private void migrateLegacyItemId(@Nullable String id) {
        // Whatever order the keys are read in, a saved Sample wins: setSample overwrites it, and
        // this fills only an empty sample.
        if (this.sample == null && id != null && !id.isEmpty()) {
            this.sample = new ItemStack(id, 1);
        }
    }

    /** Returns the drawer's item id, or {@code null} if the drawer carries no sample. */
    @Nullable
    public String getItemId() {
        return this.sample != null ? this.sample.getItemId() : null;
    }

    @Nullable
    public ItemStack getSample() {
        return this.sample;
    }

    /** Sets the drawer's sample at Qty=1. Stores a cleanCopy with rounded durability unless unbreakable. */
    public void setSample(@Nullable ItemStack unitSample) {
        // An empty stack clears the sample and leaves quantity unchanged.
        if (ItemStack.isEmpty(unitSample)) {
            this.sample = null;
            return;
        }
        // The count lives in quantity, not in the sample, so a stack of 32 is kept as a one-item
        // sample.
        ItemStack copy = unitSample.cleanCopy().withQuantity(1);
        // Unbreakable items skip rounding and keep their durability exactly.
        if (!copy.isUnbreakable()) {
            copy = copy.withDurability(InventoryUtil.roundDurability(copy.getDurability()));
        }
        this.sample = copy;
    }

    /** Wipes both the sample and quantity. */
    public void clearContents() {
        // lockedItemId is kept, so a lock survives emptying the drawer.
        this.sample = null;
        this.quantity = 0;
    }

    public int getQuantity() {
        return this.quantity;
    }

    /**
     * Stored as given. A zero or negative value makes getStoredItem return null while the sample
     * remains.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /** Builds a fresh ItemStack (cleanCopy of sample, qty=count); returns null if empty. */
    @Nullable
    public ItemStack stackOf(int count) {
        // A count of zero or less returns null, so callers never get a zero-quantity stack.
        if (this.sample == null || count <= 0) return null;
        return this.sample.cleanCopy().withQuantity(count);
    }

    /** Convenience: the full stored stack as ItemStack, or null if empty. */
    @Nullable
    public ItemStack getStoredItem() {
        return stackOf(this.quantity);
    }

    @Nullable
    public String getLockedItemId() {
        return this.lockedItemId;
    }

    public void setLockedItemId(@Nullable String lockedItemId) {
        this.lockedItemId = lockedItemId;
    }

    public Ref<EntityStore> getDisplayEntity() {
        return this.displayEntity;
    }

    public void setDisplayEntity(Ref<EntityStore> displayEntity) {
        this.displayEntity = displayEntity;
    }

    @Override
    public Component<ChunkStore> clone() {
        DrawerComponent copy = new DrawerComponent();
        // The sample is copied so the clone and original never share one ItemStack. displayEntity
        // is not copied, so a clone starts without one.
        copy.sample = this.sample != null ? this.sample.cleanCopy() : null;
        copy.quantity = this.quantity;
        copy.lockedItemId = this.lockedItemId;
        return copy;
    }
}
