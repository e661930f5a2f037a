/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.asset.type.soundevent.config;

import com.hypixel.hytale.assetstore.AssetMap;

import javax.annotation.Nullable;

import org.bson.BsonDocument;
import org.bson.BsonValue;

/**
 * A sound event read from {@code Server/Audio/SoundEvents/<Id>.json}; it resolves only when each
 * sound file its layers name exists under {@code Common/}.
 */
public class SoundEvent {

    private static final AssetMap<SoundEvent> ASSET_MAP = new AssetMap<>(SoundEvent::load);

    private final String id;

    private SoundEvent(String id) {
        this.id = id;
    }

    @Nullable
    private static SoundEvent load(String id) {
        BsonDocument json = AssetMap.readJson("Server/Audio/SoundEvents/" + id + ".json");
        if (json == null) return null;
        for (BsonValue layer : json.getArray("Layers")) {
            for (BsonValue file : layer.asDocument().getArray("Files")) {
                if (SoundEvent.class.getClassLoader().getResource("Common/" + file.asString().getValue()) == null) {
                    return null;
                }
            }
        }
        return new SoundEvent(id);
    }

    public static AssetMap<SoundEvent> getAssetMap() {
        return ASSET_MAP;
    }

    public String getId() {
        return id;
    }
}
