/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.ComponentRegistry;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.joml.Vector3i;

/** A world's blocks: section entities holding block ids, and block entities by position. */
public class ChunkStore {

    public static final ComponentRegistry<ChunkStore> REGISTRY = new ComponentRegistry<>();

    private final World world;
    private final Store<ChunkStore> store = new Store<>(this);
    private final Map<Vector3i, Ref<ChunkStore>> sections = new HashMap<>();
    private final Map<Vector3i, Ref<ChunkStore>> blockEntities = new HashMap<>();

    public ChunkStore(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public Store<ChunkStore> getStore() {
        return store;
    }

    private static Vector3i sectionKey(int x, int y, int z) {
        return new Vector3i(Math.floorDiv(x, BlockSection.SIZE), Math.floorDiv(y, BlockSection.SIZE),
                Math.floorDiv(z, BlockSection.SIZE));
    }

    @Nullable
    public Ref<ChunkStore> getChunkSectionReferenceAtBlock(int x, int y, int z) {
        return sections.get(sectionKey(x, y, z));
    }

    @Nullable
    public Ref<ChunkStore> getBlockEntity(Vector3i pos) {
        return blockEntities.get(pos);
    }

    /**
     * The host's part: places a block with a rotation. Its block entity gets the components the block
     * type names, decoded through the registered codecs, and a {@link BlockModule.BlockStateInfo}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void placeBlock(Vector3i pos, BlockType blockType, int rotationIndex) {
        Ref<ChunkStore> sectionRef = sections.computeIfAbsent(sectionKey(pos.x, pos.y, pos.z), key -> {
            Holder<ChunkStore> section = new Holder<>();
            section.addComponent(BlockSection.getComponentType(), new BlockSection());
            return store.addEntity(section, AddReason.SPAWN);
        });
        store.getComponent(sectionRef, BlockSection.getComponentType())
                .set(pos.x, pos.y, pos.z, BlockType.getAssetMap().getIndex(blockType.getId()), rotationIndex);
        Holder<ChunkStore> entity = new Holder<>();
        blockType.getBlockEntityComponents().forEach((id, document) -> {
            ComponentType type = REGISTRY.getComponentType(id);
            if (type == null) throw new IllegalStateException("No component registered as " + id);
            entity.addComponent(type, type.getCodec().decode(document));
        });
        entity.addComponent(BlockModule.BlockStateInfo.getComponentType(), new BlockModule.BlockStateInfo(pos));
        blockEntities.put(new Vector3i(pos), store.addEntity(entity, AddReason.SPAWN));
    }

    /** Empties the block and removes its block entity. Returns false when there was no block. */
    public boolean removeBlock(Vector3i pos) {
        Ref<ChunkStore> sectionRef = getChunkSectionReferenceAtBlock(pos.x, pos.y, pos.z);
        if (sectionRef == null) return false;
        BlockSection section = store.getComponent(sectionRef, BlockSection.getComponentType());
        if (section.get(pos.x, pos.y, pos.z) == 0) return false;
        section.set(pos.x, pos.y, pos.z, 0, 0);
        Ref<ChunkStore> entity = blockEntities.remove(pos);
        if (entity != null) store.removeEntity(entity);
        return true;
    }
}
