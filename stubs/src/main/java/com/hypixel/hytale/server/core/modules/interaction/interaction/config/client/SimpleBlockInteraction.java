/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.modules.interaction.interaction.config.client;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.protocol.BlockFace;
import com.hypixel.hytale.protocol.InteractionSyncData;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nullable;

import org.joml.Vector3i;

/** An interaction of an entity with one block. */
public abstract class SimpleBlockInteraction extends Interaction {

    public static final BuilderCodec<SimpleBlockInteraction> CODEC =
            BuilderCodec.builder(SimpleBlockInteraction.class, null).build();

    protected abstract void interactWithBlock(World world, CommandBuffer<EntityStore> commandBuffer,
            InteractionType interactionType, InteractionContext interactionContext, @Nullable ItemStack heldItem,
            Vector3i pos, CooldownHandler cooldownHandler);

    protected abstract void simulateInteractWithBlock(InteractionType interactionType,
            InteractionContext interactionContext, @Nullable ItemStack itemStack, World world, Vector3i pos);

    /**
     * The host's part: the client predicts the interaction on the face it reports ({@code BlockFace.None}
     * for none), then the server runs it with the client's state and the command buffer is applied.
     * Returns the server's context; its client state holds the prediction.
     */
    public InteractionContext run(World world, InteractionType type, Ref<EntityStore> entity, Vector3i pos,
            BlockFace face) {
        InventoryComponent inventory = world.getEntityStore().getStore()
                .getComponent(entity, InventoryComponent.getComponentType());
        ItemStack held = inventory.getItemInHand();
        InteractionSyncData client = new InteractionSyncData();
        client.blockFace = face;
        simulateInteractWithBlock(type, new InteractionContext(entity, client, null, inventory.getHotbar(),
                inventory.getActiveHotbarSlot()), held, world, pos);
        InteractionContext context = new InteractionContext(entity, new InteractionSyncData(), client,
                inventory.getHotbar(), inventory.getActiveHotbarSlot());
        CommandBuffer<EntityStore> commandBuffer = new CommandBuffer<>(world.getEntityStore().getStore());
        interactWithBlock(world, commandBuffer, type, context, held, pos, new CooldownHandler());
        commandBuffer.apply();
        return context;
    }
}
