/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.component;

import com.hypixel.hytale.codec.Codec;

import javax.annotation.Nullable;

/** Identifies a kind of component; a registered one carries its id and codec. */
public final class ComponentType<S, T> {

    private final String id;
    @Nullable
    private final Codec<T> codec;

    public ComponentType(String id, @Nullable Codec<T> codec) {
        this.id = id;
        this.codec = codec;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public Codec<T> getCodec() {
        return codec;
    }
}
