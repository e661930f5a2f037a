/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.ui.builder;

import org.bson.BsonDocument;
import org.bson.BsonString;

/** The data an event binding sends to the page. */
public class EventData {

    private final BsonDocument data = new BsonDocument();

    public EventData append(String key, String value) {
        data.put(key, new BsonString(value));
        return this;
    }

    public BsonDocument getData() {
        return data;
    }
}
