/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.component;

/** A component of an entity in a store of kind {@code S}; copied through {@link #clone()}. */
public interface Component<S> extends Cloneable {

    Component<S> clone();
}
