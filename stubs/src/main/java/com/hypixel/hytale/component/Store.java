/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/** Entities and their components, in memory, with the data of the store that owns them. */
public class Store<S> implements ComponentAccessor<S> {

    private final S externalData;
    private final Map<Ref<S>, Map<ComponentType<S, ?>, Object>> entities = new LinkedHashMap<>();

    public Store(S externalData) {
        this.externalData = externalData;
    }

    public S getExternalData() {
        return externalData;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getComponent(Ref<S> ref, ComponentType<S, T> type) {
        Map<ComponentType<S, ?>, Object> components = entities.get(ref);
        return components == null ? null : (T) components.get(type);
    }

    /** A holder with a copy of each component of the entity (components that can't be cloned are shared). */
    @SuppressWarnings("unchecked")
    public Holder<S> copyEntity(Ref<S> ref) {
        Holder<S> holder = new Holder<>();
        entities.get(ref).forEach((type, component) -> holder.components.put(type,
                component instanceof Component ? ((Component<S>) component).clone() : component));
        return holder;
    }

    public Ref<S> addEntity(Holder<S> holder, AddReason reason) {
        Ref<S> ref = new Ref<>(this);
        entities.put(ref, new LinkedHashMap<>(holder.components));
        return ref;
    }

    public void removeEntity(Ref<S> ref) {
        entities.remove(ref);
        ref.invalidate();
    }

    public List<Ref<S>> getEntities() {
        return new ArrayList<>(entities.keySet());
    }
}
