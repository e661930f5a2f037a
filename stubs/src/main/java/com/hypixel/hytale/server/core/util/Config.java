/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.util;

import com.hypixel.hytale.codec.builder.BuilderCodec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bson.BsonDocument;
import org.bson.json.JsonMode;
import org.bson.json.JsonWriterSettings;

/**
 * A JSON config file read through a codec on first {@link #get()}; an absent file is first written
 * from the codec's defaults. A file that can't be read or parsed throws.
 */
public class Config<T> {

    private final Path file;
    private final BuilderCodec<T> codec;
    private T value;

    public Config(Path file, BuilderCodec<T> codec) {
        this.file = file;
        this.codec = codec;
    }

    public T get() {
        if (value != null) return value;
        try {
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                BsonDocument defaults = codec.encode(codec.decode(new BsonDocument()));
                Files.writeString(file, defaults.toJson(
                        JsonWriterSettings.builder().outputMode(JsonMode.RELAXED).indent(true).build()));
            }
            value = codec.decode(BsonDocument.parse(Files.readString(file)));
            return value;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
