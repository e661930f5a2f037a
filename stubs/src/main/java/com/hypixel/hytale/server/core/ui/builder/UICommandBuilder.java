/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.ui.builder;

import com.hypixel.hytale.protocol.packets.interface_.CustomUICommand;

import java.util.ArrayList;
import java.util.List;

/** Collects UI commands: append a document, set an element's property ({@code "#Id.Property"}). */
public class UICommandBuilder {

    public static final CustomUICommand[] EMPTY_COMMAND_ARRAY = new CustomUICommand[0];

    private final List<CustomUICommand> commands = new ArrayList<>();

    public UICommandBuilder append(String documentPath) {
        commands.add(new CustomUICommand(null, documentPath));
        return this;
    }

    public UICommandBuilder set(String selector, Object value) {
        commands.add(new CustomUICommand(selector, value));
        return this;
    }

    public List<CustomUICommand> getCommands() {
        return commands;
    }
}
