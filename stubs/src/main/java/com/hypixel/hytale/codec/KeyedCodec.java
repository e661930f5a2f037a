/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.codec;

/** A codec bound to the document key it reads and writes. */
public class KeyedCodec<T> {

    private final String key;
    private final Codec<T> codec;

    public KeyedCodec(String key, Codec<T> codec) {
        this.key = key;
        this.codec = codec;
    }

    public String getKey() {
        return key;
    }

    public Codec<T> getCodec() {
        return codec;
    }
}
