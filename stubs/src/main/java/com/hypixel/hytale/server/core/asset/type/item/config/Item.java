/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.asset.type.item.config;

import com.hypixel.hytale.assetstore.AssetMap;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;

import javax.annotation.Nullable;

import org.bson.BsonDocument;
import org.bson.BsonInt32;

/**
 * An item type. Base game items are registered by the host; others are read from
 * {@code Server/Item/Items/<Id>.json} on the classpath, with the block type they place.
 */
public class Item {

    private static final AssetMap<Item> ASSET_MAP = new AssetMap<>(id -> {
        BsonDocument json = AssetMap.readJson("Server/Item/Items/" + id + ".json");
        return json == null ? null : new Item(id, json);
    });

    private final String id;
    private final String translationKey;
    private final double maxDurability;
    private final int maxStack;
    @Nullable
    private BlockType blockType;

    public Item(String id, double maxDurability, int maxStack) {
        this.id = id;
        this.translationKey = "server.items." + id + ".name";
        this.maxDurability = maxDurability;
        this.maxStack = maxStack;
    }

    private Item(String id, BsonDocument json) {
        this.id = id;
        this.translationKey = json.getDocument("TranslationProperties").getString("Name").getValue();
        this.maxDurability = json.getNumber("MaxDurability", new BsonInt32(0)).doubleValue();
        this.maxStack = json.getNumber("MaxStack", new BsonInt32(100)).intValue();
        if (json.containsKey("BlockType")) {
            this.blockType = new BlockType(id, this, json.getDocument("BlockType"));
            BlockType.getAssetMap().register(id, blockType);
        }
    }

    public static AssetMap<Item> getAssetMap() {
        return ASSET_MAP;
    }

    public String getId() {
        return id;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public double getMaxDurability() {
        return maxDurability;
    }

    public int getMaxStack() {
        return maxStack;
    }

    @Nullable
    public BlockType getBlockType() {
        return blockType;
    }
}
