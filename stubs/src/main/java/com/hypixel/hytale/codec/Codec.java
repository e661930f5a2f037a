/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.codec;

import java.util.function.Function;

import org.bson.BsonBoolean;
import org.bson.BsonInt32;
import org.bson.BsonString;
import org.bson.BsonValue;

/** Converts a value to and from BSON. */
public interface Codec<T> {

    Codec<String> STRING = of(v -> v.asString().getValue(), BsonString::new);
    Codec<Integer> INTEGER = of(v -> v.asNumber().intValue(), BsonInt32::new);
    Codec<Boolean> BOOLEAN = of(v -> v.asBoolean().getValue(), BsonBoolean::valueOf);

    T decode(BsonValue value);

    BsonValue encode(T value);

    static <T> Codec<T> of(Function<BsonValue, T> decoder, Function<T, BsonValue> encoder) {
        return new Codec<>() {
            @Override
            public T decode(BsonValue value) {
                return decoder.apply(value);
            }

            @Override
            public BsonValue encode(T value) {
                return encoder.apply(value);
            }
        };
    }
}
