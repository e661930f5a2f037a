/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.assetstore;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import org.bson.BsonDocument;

/**
 * Assets of one type by id and by index. An id that was not registered is read once through the
 * loader (from an asset pack on the classpath); an unknown id has the index {@code Integer.MIN_VALUE}.
 */
public class AssetMap<T> {

    private final List<T> assets = new ArrayList<>();
    private final Map<String, Integer> indices = new HashMap<>();
    private final Function<String, T> loader;

    public AssetMap(Function<String, T> loader) {
        this.loader = loader;
    }

    public void register(String id, @Nullable T asset) {
        Integer index = indices.get(id);
        if (index != null) {
            assets.set(index, asset);
        } else {
            indices.put(id, assets.size());
            assets.add(asset);
        }
    }

    @Nullable
    public T getAsset(String id) {
        int index = getIndex(id);
        return index == Integer.MIN_VALUE ? null : assets.get(index);
    }

    @Nullable
    public T getAsset(int index) {
        return index >= 0 && index < assets.size() ? assets.get(index) : null;
    }

    public int getIndex(String id) {
        if (!indices.containsKey(id)) {
            T loaded = loader.apply(id);
            if (loaded == null) return Integer.MIN_VALUE;
            register(id, loaded);
        }
        return indices.get(id);
    }

    /** Text of a classpath resource, or null when there is none. */
    @Nullable
    public static String readResource(String path) {
        try (InputStream in = AssetMap.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A JSON asset file from the classpath, or null when there is none. */
    @Nullable
    public static BsonDocument readJson(String path) {
        String json = readResource(path);
        return json == null ? null : BsonDocument.parse(json);
    }
}
