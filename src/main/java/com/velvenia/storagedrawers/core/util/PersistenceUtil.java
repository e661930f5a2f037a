package com.velvenia.storagedrawers.core.util;

import com.velvenia.storagedrawers.StorageDrawersLogger;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

/** Helpers that make sure changed drawer state gets written to disk. */
public final class PersistenceUtil {

  private static final HytaleLogger LOGGER = StorageDrawersLogger.get();

  private PersistenceUtil() {}

  /**
   * Flags the block state behind {@code drawerRef} as needing save, so the next flush writes the
   * new inventory to disk. Does nothing for a null world or a null/invalid ref.
   */
  public static void markDrawerChunkDirty(World world, Ref<ChunkStore> drawerRef) {
    // Silently skips when there is nothing valid to mark.
    if (world == null || drawerRef == null || !drawerRef.isValid()) return;
    BlockModule.BlockStateInfo bsi =
        world.getChunkStore().getStore()
            .getComponent(drawerRef, BlockModule.BlockStateInfo.getComponentType());
    // The drawer's change is then not flagged for the next flush; this only logs a warning and
    // does not throw.
    if (bsi == null) {
      LOGGER.atWarning()
          .log("No BlockStateInfo on drawer ref; chunk not marked for save");
      return;
    }
    bsi.markNeedsSaving();
  }
}
