/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;

/** A connected player; keeps what the player received: chat text, sound event ids and page changes. */
public class PlayerRef {

    private static final ComponentType<EntityStore, PlayerRef> TYPE = new ComponentType<>("PlayerRef", null);

    public final List<String> chat = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    public final List<String> pageUpdates = new ArrayList<>();

    public static ComponentType<EntityStore, PlayerRef> getComponentType() {
        return TYPE;
    }

    public void sendMessage(Message message) {
        chat.add(message.getText());
    }
}
