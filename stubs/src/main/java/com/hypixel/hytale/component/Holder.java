/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.component;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/** The components of an entity outside any store. */
public class Holder<S> {

    final Map<ComponentType<S, ?>, Object> components = new LinkedHashMap<>();

    public <T> void addComponent(ComponentType<S, T> type, T component) {
        components.put(type, component);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getComponent(ComponentType<S, T> type) {
        return (T) components.get(type);
    }
}
