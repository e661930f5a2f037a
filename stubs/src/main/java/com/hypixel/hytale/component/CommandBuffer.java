/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.component;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/** Reads a store now and queues entity additions until {@link #apply()}. */
public class CommandBuffer<S> implements ComponentAccessor<S> {

    private final Store<S> store;
    private final List<Holder<S>> added = new ArrayList<>();

    public CommandBuffer(Store<S> store) {
        this.store = store;
    }

    @Nullable
    @Override
    public <T> T getComponent(Ref<S> ref, ComponentType<S, T> type) {
        return store.getComponent(ref, type);
    }

    public void addEntities(Holder<S>[] holders, AddReason reason) {
        added.addAll(List.of(holders));
    }

    public void apply() {
        added.forEach(holder -> store.addEntity(holder, AddReason.SPAWN));
        added.clear();
    }
}
