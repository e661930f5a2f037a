/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.protocol.packets.interface_;

import org.bson.BsonDocument;

/** Sends {@code data} to the page when the element at {@code selector} raises {@code type}. */
public record CustomUIEventBinding(CustomUIEventBindingType type, String selector, BsonDocument data) {
}
