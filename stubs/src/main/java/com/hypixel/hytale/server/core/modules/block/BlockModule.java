/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.modules.block;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import javax.annotation.Nullable;

import org.joml.Vector3i;

/** Block entities: the entity in the chunk store that holds a block's state. */
public final class BlockModule {

    private BlockModule() {}

    @Nullable
    public static Ref<ChunkStore> getBlockEntity(World world, int x, int y, int z) {
        return world.getChunkStore().getBlockEntity(new Vector3i(x, y, z));
    }

    /** Where a block entity's block is, and whether its chunk must be saved. */
    public static class BlockStateInfo {

        private static final ComponentType<ChunkStore, BlockStateInfo> TYPE = new ComponentType<>("BlockStateInfo", null);

        private final Vector3i position;
        private boolean needsSaving;

        public BlockStateInfo(Vector3i position) {
            this.position = new Vector3i(position);
        }

        public static ComponentType<ChunkStore, BlockStateInfo> getComponentType() {
            return TYPE;
        }

        public Vector3i getPosition() {
            return position;
        }

        public void markNeedsSaving() {
            needsSaving = true;
        }

        public boolean needsSaving() {
            return needsSaving;
        }
    }
}
