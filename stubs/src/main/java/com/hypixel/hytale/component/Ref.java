/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.component;

/** Reference to an entity in a store; invalid once the entity is removed. */
public final class Ref<S> {

    private final Store<S> store;
    private boolean valid = true;

    Ref(Store<S> store) {
        this.store = store;
    }

    public Store<S> getStore() {
        return store;
    }

    public boolean isValid() {
        return valid;
    }

    void invalidate() {
        valid = false;
    }
}
