/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.protocol.packets.interface_;

/** A built-in page; None shows no page. */
public enum Page {
    None
}
