/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.hypixel.hytale.assetstore.AssetMap;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUICommand;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBinding;
import com.hypixel.hytale.protocol.packets.interface_.Page;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/**
 * A custom page built from a {@code .ui} document under {@code Common/UI/Custom/}, whose bound
 * elements send event data to the server. As the client does, it refuses a missing document and
 * a selector naming an id that the document does not declare.
 */
public abstract class InteractiveCustomUIPage<T> {

    private static final Pattern ID = Pattern.compile("#(\\w+)");

    protected final PlayerRef playerRef;
    private final BuilderCodec<T> eventDataCodec;
    private final Map<String, String> shown = new LinkedHashMap<>();
    private final List<CustomUIEventBinding> bindings = new ArrayList<>();
    private Set<String> declaredIds = Set.of();
    private Ref<EntityStore> ref;
    private Store<EntityStore> store;

    protected InteractiveCustomUIPage(PlayerRef playerRef, CustomPageLifetime lifetime, BuilderCodec<T> eventDataCodec) {
        this.playerRef = playerRef;
        this.eventDataCodec = eventDataCodec;
    }

    public abstract void build(Ref<EntityStore> ref, UICommandBuilder commandBuilder, UIEventBuilder eventBuilder,
            Store<EntityStore> store);

    public abstract void handleDataEvent(Ref<EntityStore> ref, Store<EntityStore> store, T data);

    public void onDismiss(Ref<EntityStore> ref, Store<EntityStore> store) {
    }

    /** What the page shows now, by {@code "#Id.Property"}. */
    public Map<String, String> getShown() {
        return shown;
    }

    protected void sendUpdate(@Nullable UICommandBuilder commandBuilder, @Nullable UIEventBuilder eventBuilder,
            boolean clear) {
        if (commandBuilder != null) {
            for (CustomUICommand command : commandBuilder.getCommands()) {
                if (command.selector() == null) {
                    String document = AssetMap.readResource("Common/UI/Custom/" + command.value());
                    if (document == null) throw new IllegalStateException("No UI document " + command.value());
                    declaredIds = ID.matcher(document).results().map(m -> m.group(1)).collect(Collectors.toSet());
                } else {
                    checkDeclared(command.selector());
                    String text = command.value() instanceof Message message ? message.getText()
                            : command.value() instanceof Object[] array ? Arrays.toString(array)
                            : String.valueOf(command.value());
                    if (!text.equals(shown.put(command.selector(), text))) {
                        playerRef.pageUpdates.add(command.selector() + " = " + text);
                    }
                }
            }
        }
        if (eventBuilder != null) {
            eventBuilder.getBindings().forEach(binding -> checkDeclared(binding.selector()));
            bindings.addAll(eventBuilder.getBindings());
        }
    }

    private void checkDeclared(String selector) {
        Matcher ids = ID.matcher(selector);
        while (ids.find()) {
            if (!declaredIds.contains(ids.group(1))) {
                throw new IllegalStateException("Selector " + selector + " names an undeclared id");
            }
        }
    }

    protected void close() {
        store.getComponent(ref, Player.getComponentType()).getPageManager().setPage(ref, store, Page.None);
    }

    void open(Ref<EntityStore> ref, Store<EntityStore> store) {
        this.ref = ref;
        this.store = store;
        UICommandBuilder commandBuilder = new UICommandBuilder();
        UIEventBuilder eventBuilder = new UIEventBuilder();
        build(ref, commandBuilder, eventBuilder, store);
        sendUpdate(commandBuilder, eventBuilder, true);
    }

    void click(Ref<EntityStore> ref, Store<EntityStore> store, String selector) {
        CustomUIEventBinding binding = bindings.stream().filter(b -> b.selector().equals(selector)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Nothing is bound to " + selector));
        handleDataEvent(ref, store, eventDataCodec.decode(binding.data()));
    }
}
