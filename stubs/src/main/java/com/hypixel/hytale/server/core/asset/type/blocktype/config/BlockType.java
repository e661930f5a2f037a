/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.asset.type.blocktype.config;

import com.hypixel.hytale.assetstore.AssetMap;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;

import javax.annotation.Nullable;

import org.bson.BsonDocument;

/** A block type, placed by an item; block id 0 is empty. */
public class BlockType {

    private static final AssetMap<BlockType> ASSET_MAP = new AssetMap<>(id -> null);

    static {
        ASSET_MAP.register("Empty", null);
    }

    private final String id;
    private final Item item;
    private final BsonDocument definition;

    public BlockType(String id, Item item, BsonDocument definition) {
        this.id = id;
        this.item = item;
        this.definition = definition;
    }

    public static AssetMap<BlockType> getAssetMap() {
        return ASSET_MAP;
    }

    public String getId() {
        return id;
    }

    public Item getItem() {
        return item;
    }

    /** The first interaction that {@code type} runs on this block, as its typed document. */
    @Nullable
    public BsonDocument getInteraction(InteractionType type) {
        BsonDocument interactions = definition.getDocument("Interactions", new BsonDocument());
        if (!interactions.containsKey(type.name())) return null;
        return interactions.getDocument(type.name()).getArray("Interactions").get(0).asDocument();
    }

    /** The components of this block's block entity, by registered id. */
    public BsonDocument getBlockEntityComponents() {
        return definition.getDocument("BlockEntity", new BsonDocument())
                .getDocument("Components", new BsonDocument());
    }
}
