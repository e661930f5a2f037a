/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.codec.lookup;

import com.hypixel.hytale.codec.Codec;

import java.util.HashMap;
import java.util.Map;

import org.bson.BsonValue;

/** Decodes a document with the codec registered under the id in its {@code Type} key. */
public class CodecMapCodec<T> implements Codec<T> {

    private final Map<String, Codec<? extends T>> codecs = new HashMap<>();

    public CodecMapCodec<T> register(String id, Class<? extends T> type, Codec<? extends T> codec) {
        codecs.put(id, codec);
        return this;
    }

    @Override
    public T decode(BsonValue value) {
        String id = value.asDocument().getString("Type").getValue();
        Codec<? extends T> codec = codecs.get(id);
        if (codec == null) throw new IllegalArgumentException("No codec registered for type " + id);
        return codec.decode(value);
    }

    @Override
    public BsonValue encode(T value) {
        throw new UnsupportedOperationException("The stand-in only decodes typed documents");
    }
}
