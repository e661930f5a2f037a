/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.protocol;

/** How an entity is moving. */
public class MovementStates {

    public boolean crouching;
}
