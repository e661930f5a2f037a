/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.inventory;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;

import java.util.Objects;

import javax.annotation.Nullable;

import org.bson.BsonDocument;
import org.bson.BsonDouble;
import org.bson.BsonInt32;
import org.bson.BsonString;
import org.bson.BsonValue;

/** An immutable stack of one item type with its durability and metadata. */
public class ItemStack {

    public static final Codec<ItemStack> CODEC = Codec.of(value -> {
        BsonDocument doc = value.asDocument();
        return new ItemStack(doc.getString("Id").getValue(), doc.getInt32("Quantity").getValue(),
                doc.getDouble("Durability").getValue(), doc.getDouble("MaxDurability").getValue(),
                doc.containsKey("Metadata") ? doc.getDocument("Metadata") : null);
    }, stack -> {
        BsonDocument doc = new BsonDocument("Id", new BsonString(stack.itemId))
                .append("Quantity", new BsonInt32(stack.quantity))
                .append("Durability", new BsonDouble(stack.durability))
                .append("MaxDurability", new BsonDouble(stack.maxDurability));
        if (stack.metadata != null) doc.append("Metadata", stack.metadata.clone());
        return doc;
    });

    private final String itemId;
    private final int quantity;
    private final double durability;
    private final double maxDurability;
    @Nullable
    private final BsonDocument metadata;

    /** A fresh stack: full durability, as the item asset gives it, and no metadata. */
    public ItemStack(String itemId, int quantity) {
        this(itemId, quantity, maxDurabilityOf(itemId), maxDurabilityOf(itemId), null);
    }

    private ItemStack(String itemId, int quantity, double durability, double maxDurability,
            @Nullable BsonDocument metadata) {
        this.itemId = itemId;
        this.quantity = quantity;
        this.durability = durability;
        this.maxDurability = maxDurability;
        this.metadata = metadata;
    }

    private static double maxDurabilityOf(String itemId) {
        Item item = Item.getAssetMap().getAsset(itemId);
        return item != null ? item.getMaxDurability() : 0;
    }

    public static boolean isEmpty(@Nullable ItemStack stack) {
        return stack == null || stack.isEmpty();
    }

    public boolean isEmpty() {
        return quantity <= 0;
    }

    public String getItemId() {
        return itemId;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getDurability() {
        return durability;
    }

    public double getMaxDurability() {
        return maxDurability;
    }

    public boolean isUnbreakable() {
        return maxDurability <= 0;
    }

    @Nullable
    public BsonDocument getMetadata() {
        return metadata;
    }

    public ItemStack cleanCopy() {
        return new ItemStack(itemId, quantity, durability, maxDurability, metadata == null ? null : metadata.clone());
    }

    public ItemStack withQuantity(int quantity) {
        return new ItemStack(itemId, quantity, durability, maxDurability, metadata);
    }

    public ItemStack withDurability(double durability) {
        return new ItemStack(itemId, quantity, durability, maxDurability, metadata);
    }

    public ItemStack withMetadata(String key, BsonValue value) {
        BsonDocument copy = metadata == null ? new BsonDocument() : metadata.clone();
        return new ItemStack(itemId, quantity, durability, maxDurability, copy.append(key, value));
    }

    /** Same item id, durability, max durability and metadata. */
    public boolean isStackableWith(ItemStack other) {
        return itemId.equals(other.itemId) && durability == other.durability
                && maxDurability == other.maxDurability && Objects.equals(metadata, other.metadata);
    }
}
