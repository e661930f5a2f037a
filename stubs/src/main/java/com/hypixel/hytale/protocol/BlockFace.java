/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.protocol;

/** A face of a block. */
public enum BlockFace {
    None, Up, Down, North, South, East, West
}
