/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.protocol.packets.interface_;

/** A custom page as sent to the client. */
public record CustomPage(String key, boolean isInitial, boolean clear, CustomPageLifetime lifetime,
        CustomUICommand[] commands, CustomUIEventBinding[] eventBindings) {
}
