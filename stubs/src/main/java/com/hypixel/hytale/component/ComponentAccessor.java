/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.component;

import javax.annotation.Nullable;

/** Reads components of entities: a store or a command buffer. */
public interface ComponentAccessor<S> {

    @Nullable
    <T> T getComponent(Ref<S> ref, ComponentType<S, T> type);
}
