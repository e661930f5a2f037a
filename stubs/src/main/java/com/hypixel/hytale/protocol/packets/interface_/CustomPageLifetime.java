/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.protocol.packets.interface_;

/** How a custom page may be closed. */
public enum CustomPageLifetime {
    CanDismiss
}
