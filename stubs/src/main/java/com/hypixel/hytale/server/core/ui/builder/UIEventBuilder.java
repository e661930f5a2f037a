/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.ui.builder;

import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBinding;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;

import java.util.ArrayList;
import java.util.List;

/** Collects event bindings of page elements. */
public class UIEventBuilder {

    public static final CustomUIEventBinding[] EMPTY_EVENT_BINDING_ARRAY = new CustomUIEventBinding[0];

    private final List<CustomUIEventBinding> bindings = new ArrayList<>();

    public UIEventBuilder addEventBinding(CustomUIEventBindingType type, String selector, EventData data,
            boolean locksInterface) {
        bindings.add(new CustomUIEventBinding(type, selector, data.getData()));
        return this;
    }

    public List<CustomUIEventBinding> getBindings() {
        return bindings;
    }
}
