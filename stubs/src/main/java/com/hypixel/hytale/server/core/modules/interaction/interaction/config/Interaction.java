/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.modules.interaction.interaction.config;

import com.hypixel.hytale.codec.lookup.CodecMapCodec;

/** An interaction type, created from its asset document by the codec registered under its {@code Type}. */
public abstract class Interaction {

    public static final CodecMapCodec<Interaction> CODEC = new CodecMapCodec<>();
}
