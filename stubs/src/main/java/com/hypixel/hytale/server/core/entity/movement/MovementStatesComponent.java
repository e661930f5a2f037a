/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.entity.movement;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.protocol.MovementStates;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

/** How an entity is moving now. */
public class MovementStatesComponent {

    private static final ComponentType<EntityStore, MovementStatesComponent> TYPE =
            new ComponentType<>("MovementStates", null);

    private final MovementStates movementStates = new MovementStates();

    public static ComponentType<EntityStore, MovementStatesComponent> getComponentType() {
        return TYPE;
    }

    public MovementStates getMovementStates() {
        return movementStates;
    }
}
