/*
 * Keeps a drawer's visible item in step with its contents. updateDrawerDisplay is called after
 * contents change. It first removes the entity recorded as the display, then spawns a single-item
 * drop at the centre of the face the drawer's rotation makes its front. An empty drawer, or one
 * with no block state info or unreadable rotation, is left with no display.
 */
package com.velvenia.storagedrawers.core.render;

import com.velvenia.storagedrawers.StorageDrawersLogger;
import com.velvenia.storagedrawers.core.component.DrawerComponent;
import com.velvenia.storagedrawers.core.interaction.DrawerInteraction;
import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.protocol.BlockFace;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.modules.entity.item.ItemComponent;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;

import javax.annotation.Nonnull;

import org.joml.Vector3d;
import org.joml.Vector3i;

/** Shows what a drawer stores: one item entity at the centre of the drawer's front face. */
public final class DrawerRenderer {

    private static final HytaleLogger LOGGER = StorageDrawersLogger.get();

    private DrawerRenderer() {}

    /** Replaces the drawer's display entity with one showing its sample; an empty drawer shows nothing. */
    public static void updateDrawerDisplay(@Nonnull World world, @Nonnull Ref<ChunkStore> drawerRef,
            @Nonnull DrawerComponent drawer) {
        Store<EntityStore> entityStore = world.getEntityStore().getStore();
        Ref<EntityStore> previous = drawer.getDisplayEntity();
        // A ref that is no longer valid is not removed, but the field is cleared either way so no
        // stale ref is kept.
        if (previous != null && previous.isValid()) {
            entityStore.removeEntity(previous);
        }
        drawer.setDisplayEntity(null);

        // stackOf(1) is null for an empty drawer, which ends the update with no display.
        ItemStack shown = drawer.stackOf(1);
        BlockModule.BlockStateInfo info = drawerRef.getStore()
                .getComponent(drawerRef, BlockModule.BlockStateInfo.getComponentType());
        if (shown == null || info == null) return;
        Vector3i pos = info.getPosition();
        BlockFace front = DrawerInteraction.getFrontFace(world, pos);
        if (front == null) {
            LOGGER.atWarning().log("Could not read drawer rotation at " + pos);
            return;
        }
        // For a drawer at (0, 64, 0) facing South, the centre (0.5, 64.5, 0.5) moves to (0.5,
        // 64.5, 1.0).
        Vector3d center = new Vector3d(pos.x + 0.5, pos.y + 0.5, pos.z + 0.5);
        switch (front) {
            case North -> center.z -= 0.5;
            case South -> center.z += 0.5;
            case West -> center.x -= 0.5;
            case East -> center.x += 0.5;
            // Any other face leaves the display at the block's centre.
            default -> { }
        }
        // Only the first generated drop is spawned, and its ref is stored as the new display.
        drawer.setDisplayEntity(entityStore.addEntity(
                ItemComponent.generateItemDrops(entityStore, List.of(shown), center, Rotation3f.IDENTITY)[0],
                AddReason.SPAWN));
    }
}
