/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.protocol.packets.interface_;

import javax.annotation.Nullable;

/** One UI command: append the document at {@code value} when {@code selector} is null, else set a property. */
public record CustomUICommand(@Nullable String selector, Object value) {
}
