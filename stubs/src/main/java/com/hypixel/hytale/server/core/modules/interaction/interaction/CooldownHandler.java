/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.modules.interaction.interaction;

/** Tracks interaction cooldowns; the stand-in has none. */
public class CooldownHandler {
}
