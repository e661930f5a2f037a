/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.component;

/** Why an entity is added to a store. */
public enum AddReason {
    SPAWN
}
