/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.protocol;

/** The mixer category of a sound. */
public enum SoundCategory {
    SFX
}
