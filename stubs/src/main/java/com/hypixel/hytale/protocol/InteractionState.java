/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.protocol;

/** The state of a running interaction. */
public enum InteractionState {
    NotFinished, Finished, Failed
}
