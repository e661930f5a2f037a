/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.protocol.SoundCategory;
import com.hypixel.hytale.server.core.asset.type.soundevent.config.SoundEvent;
import com.hypixel.hytale.server.core.universe.PlayerRef;

/** Plays sound events. */
public final class SoundUtil {

    private SoundUtil() {}

    public static void playSoundEvent2dToPlayer(PlayerRef playerRef, int soundEventIndex, SoundCategory category) {
        playerRef.sounds.add(SoundEvent.getAssetMap().getAsset(soundEventIndex).getId());
    }
}
