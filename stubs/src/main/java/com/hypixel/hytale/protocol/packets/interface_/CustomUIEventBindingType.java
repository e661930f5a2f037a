/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.protocol.packets.interface_;

/** The UI event a binding reacts to. */
public enum CustomUIEventBindingType {
    Activating
}
