/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.math.vector;

/** A rotation; the stand-in only has the identity, as no entity turns. */
public final class Rotation3f {

    public static final Rotation3f IDENTITY = new Rotation3f();
}
