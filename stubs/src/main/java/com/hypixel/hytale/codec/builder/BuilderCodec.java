/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.codec.builder;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.bson.BsonDocument;
import org.bson.BsonValue;

/**
 * Codec of an object built field by field. Decoding starts from the supplier's object and applies
 * the keys present, in the order appended (a parent's first); encoding writes every non-null value.
 */
public class BuilderCodec<T> implements Codec<T> {

    private final Supplier<T> supplier;
    private final List<Field<? super T, ?>> fields;

    private BuilderCodec(Supplier<T> supplier, List<Field<? super T, ?>> fields) {
        this.supplier = supplier;
        this.fields = fields;
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> supplier) {
        return new Builder<>(supplier, List.of());
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> supplier, BuilderCodec<? super T> parent) {
        return new Builder<>(supplier, parent.fields);
    }

    @Override
    public T decode(BsonValue value) {
        T object = supplier.get();
        for (Field<? super T, ?> field : fields) {
            field.read(value.asDocument(), object);
        }
        return object;
    }

    @Override
    public BsonDocument encode(T object) {
        BsonDocument document = new BsonDocument();
        for (Field<? super T, ?> field : fields) {
            field.write(object, document);
        }
        return document;
    }

    private record Field<T, V>(KeyedCodec<V> key, BiConsumer<T, V> setter, Function<T, V> getter) {

        void read(BsonDocument document, T object) {
            BsonValue value = document.get(key.getKey());
            if (value != null && !value.isNull()) setter.accept(object, key.getCodec().decode(value));
        }

        void write(T object, BsonDocument document) {
            V value = getter.apply(object);
            if (value != null) document.put(key.getKey(), key.getCodec().encode(value));
        }
    }

    /** Collects the fields of a codec. */
    public static class Builder<T> {

        private final Supplier<T> supplier;
        private final List<Field<? super T, ?>> fields;

        private Builder(Supplier<T> supplier, List<? extends Field<? super T, ?>> parentFields) {
            this.supplier = supplier;
            this.fields = new ArrayList<>(parentFields);
        }

        public <V> FieldBuilder<T, V> append(KeyedCodec<V> key, BiConsumer<T, V> setter, Function<T, V> getter) {
            return new FieldBuilder<>(this, new Field<>(key, setter, getter));
        }

        public BuilderCodec<T> build() {
            return new BuilderCodec<>(supplier, List.copyOf(fields));
        }
    }

    /** One appended field, kept by {@link #add()}. */
    public static class FieldBuilder<T, V> {

        private final Builder<T> builder;
        private final Field<T, V> field;

        private FieldBuilder(Builder<T> builder, Field<T, V> field) {
            this.builder = builder;
            this.field = field;
        }

        public Builder<T> add() {
            builder.fields.add(field);
            return builder;
        }
    }
}
