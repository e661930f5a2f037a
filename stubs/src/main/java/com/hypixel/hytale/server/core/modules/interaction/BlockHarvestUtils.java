/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.modules.interaction;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nullable;

import org.joml.Vector3i;

/** Block damage by an entity. */
public final class BlockHarvestUtils {

    private BlockHarvestUtils() {}

    /** Breaks the block at once: removes it and its block entity. Returns true when it was broken. */
    public static boolean performBlockDamage(Ref<EntityStore> entity, Ref<EntityStore> source, Vector3i pos,
            @Nullable ItemStack tool, @Nullable Object toolSpec, @Nullable Object gatherType, boolean silent,
            float damage, int setBlockSettings, boolean fromInteraction, Ref<ChunkStore> sectionRef,
            CommandBuffer<EntityStore> commandBuffer, Store<ChunkStore> chunkStore) {
        return chunkStore.getExternalData().removeBlock(pos);
    }
}
