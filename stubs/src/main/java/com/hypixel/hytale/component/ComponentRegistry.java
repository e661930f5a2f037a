/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.component;

import com.hypixel.hytale.codec.Codec;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.bson.BsonDocument;

/** The component types registered for a kind of store, by id, with their codecs. */
public class ComponentRegistry<S> {

    private final Map<String, ComponentType<S, ?>> types = new HashMap<>();

    public <T> ComponentType<S, T> registerComponent(Class<T> type, String id, Codec<T> codec) {
        ComponentType<S, T> componentType = new ComponentType<>(id, codec);
        types.put(id, componentType);
        return componentType;
    }

    @Nullable
    public ComponentType<S, ?> getComponentType(String id) {
        return types.get(id);
    }

    /** Writes each component that has a codec under the id it was registered with. */
    @SuppressWarnings("unchecked")
    public BsonDocument serialize(Holder<S> holder) {
        BsonDocument document = new BsonDocument();
        holder.components.forEach((type, component) -> {
            if (type.getCodec() != null) {
                document.put(type.getId(), ((Codec<Object>) type.getCodec()).encode(component));
            }
        });
        return document;
    }
}
