/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.asset.type.gameplay.GameplayConfig;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.movement.MovementStatesComponent;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;

/** A world in memory: its blocks, its entities and its rules. */
public class World {

    private final ChunkStore chunkStore = new ChunkStore(this);
    private final EntityStore entityStore = new EntityStore(this);
    private final GameplayConfig gameplayConfig = new GameplayConfig();

    public ChunkStore getChunkStore() {
        return chunkStore;
    }

    public EntityStore getEntityStore() {
        return entityStore;
    }

    public GameplayConfig getGameplayConfig() {
        return gameplayConfig;
    }

    /** The host's part: a player joins at a position, with an empty inventory. */
    public Ref<EntityStore> addPlayer(Vector3d position) {
        Player player = new Player();
        Holder<EntityStore> holder = new Holder<>();
        holder.addComponent(Player.getComponentType(), player);
        holder.addComponent(PlayerRef.getComponentType(), new PlayerRef());
        holder.addComponent(InventoryComponent.getComponentType(), new InventoryComponent());
        holder.addComponent(TransformComponent.getComponentType(), new TransformComponent(position));
        holder.addComponent(MovementStatesComponent.getComponentType(), new MovementStatesComponent());
        Ref<EntityStore> ref = entityStore.getStore().addEntity(holder, AddReason.SPAWN);
        player.setReference(ref);
        return ref;
    }
}
