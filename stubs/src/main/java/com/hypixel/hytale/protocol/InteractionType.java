/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.protocol;

/** The input that started an interaction. */
public enum InteractionType {
    Primary, Secondary, Use
}
