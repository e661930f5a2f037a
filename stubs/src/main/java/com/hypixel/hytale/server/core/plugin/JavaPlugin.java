/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.codec.lookup.CodecMapCodec;
import com.hypixel.hytale.component.ComponentRegistry;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.util.Config;

import java.nio.file.Path;

/** A plugin, created by the server from its manifest's {@code Main}, then set up and started. */
public abstract class JavaPlugin {

    private final JavaPluginInit init;

    protected JavaPlugin(JavaPluginInit init) {
        this.init = init;
    }

    public void setup() {
    }

    public void start() {
    }

    public Path getDataDirectory() {
        return init.getDataDirectory();
    }

    public ComponentRegistry<ChunkStore> getChunkStoreRegistry() {
        return ChunkStore.REGISTRY;
    }

    public <T> CodecMapCodec<T> getCodecRegistry(CodecMapCodec<T> codec) {
        return codec;
    }

    /** A config read from {@code <data dir>/<name>.json} through the codec. */
    protected <T> Config<T> withConfig(String name, BuilderCodec<T> codec) {
        return new Config<>(getDataDirectory().resolve(name + ".json"), codec);
    }
}
