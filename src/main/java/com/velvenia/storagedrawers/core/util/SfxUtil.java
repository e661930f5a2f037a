package com.velvenia.storagedrawers.core.util;

import com.velvenia.storagedrawers.StorageDrawersLogger;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.protocol.SoundCategory;
import com.hypixel.hytale.server.core.asset.type.soundevent.config.SoundEvent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.SoundUtil;

/**
 * Caches and plays the mod's sound events. Asset indices are resolved lazily on first use and
 * kept afterwards.
 */
public final class SfxUtil {

  private static final HytaleLogger LOGGER = StorageDrawersLogger.get();
  /**
   * -1 means not looked up yet. A miss stores Integer.MIN_VALUE, so a missing sound is warned
   * about once and never looked up again.
   */
  private static int OPEN_INDEX = -1;
  private static int CLOSE_INDEX = -1;
  private static int LOCKED_INDEX = -1;

  private SfxUtil() {}

  public static int openIndex() {
    if (OPEN_INDEX == -1) {
      OPEN_INDEX = resolve("SFX_WanMine_SD_Open");
    }
    return OPEN_INDEX;
  }

  public static int closeIndex() {
    if (CLOSE_INDEX == -1) {
      CLOSE_INDEX = resolve("SFX_WanMine_SD_Close");
    }
    return CLOSE_INDEX;
  }

  public static int lockedIndex() {
    if (LOCKED_INDEX == -1) {
      LOCKED_INDEX = resolve("SFX_WanMine_SD_Locked");
    }
    return LOCKED_INDEX;
  }

  /**
   * Returns Integer.MIN_VALUE when the id is unknown, and callers pass it on unchanged to
   * playToPlayer.
   */
  private static int resolve(String soundEventId) {
    int idx = SoundEvent.getAssetMap().getIndex(soundEventId);
    if (idx == Integer.MIN_VALUE) {
      LOGGER.atWarning().log("Sound event %s not found", soundEventId);
    }
    return idx;
  }

  /**
   * Play a 2D sound to ONE player. Skips silently if {@code soundIndex} is the "missing" sentinel
   * (SoundEvent.getAssetMap().getIndex returns Integer.MIN_VALUE on miss).
   */
  public static void playToPlayer(PlayerRef playerRef, int soundIndex) {
    // The missing-sound sentinel stops here, so an unknown sound plays nothing and raises no
    // error.
    if (soundIndex == Integer.MIN_VALUE) return;
    SoundUtil.playSoundEvent2dToPlayer(playerRef, soundIndex, SoundCategory.SFX);
  }
}
