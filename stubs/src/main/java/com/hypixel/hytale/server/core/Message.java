/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Text for a player: raw or a translation key with params, followed by inserted messages. Keys
 * resolve from {@code Server/Languages/en-US/<file>.lang} on the classpath, the file name being the
 * key's first part; a missing key shows raw. Colour and weight are not part of the text.
 */
public class Message {

    private static final String LANGUAGE_DIR = "Server/Languages/en-US";
    private static Map<String, String> translations;

    private final String text;
    private final boolean translated;
    private final Map<String, Message> params = new LinkedHashMap<>();
    private final List<Message> children = new ArrayList<>();

    private Message(String text, boolean translated) {
        this.text = text;
        this.translated = translated;
    }

    public static Message raw(String text) {
        return new Message(text, false);
    }

    public static Message translation(String key) {
        return new Message(key, true);
    }

    public Message param(String name, Message value) {
        params.put(name, value);
        return this;
    }

    public Message param(String name, String value) {
        return param(name, raw(value));
    }

    public Message param(String name, int value) {
        return param(name, raw(String.valueOf(value)));
    }

    public Message color(String color) {
        return this;
    }

    public Message bold(boolean bold) {
        return this;
    }

    public Message insert(Message message) {
        children.add(message);
        return this;
    }

    /** The text the player reads. */
    public String getText() {
        String result = translated ? translations().getOrDefault(text, text) : text;
        for (Map.Entry<String, Message> param : params.entrySet()) {
            result = result.replace("{" + param.getKey() + "}", param.getValue().getText());
        }
        StringBuilder builder = new StringBuilder(result);
        children.forEach(child -> builder.append(child.getText()));
        return builder.toString();
    }

    private static synchronized Map<String, String> translations() {
        if (translations != null) return translations;
        translations = new HashMap<>();
        try {
            Enumeration<URL> dirs = Message.class.getClassLoader().getResources(LANGUAGE_DIR);
            while (dirs.hasMoreElements()) {
                try (Stream<Path> files = Files.list(Path.of(dirs.nextElement().toURI()))) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".lang")).toList()) {
                        String prefix = file.getFileName().toString().replace(".lang", ".");
                        for (String line : Files.readAllLines(file)) {
                            int split = line.indexOf('=');
                            if (line.isBlank() || line.startsWith("#") || split < 0) continue;
                            translations.put(prefix + line.substring(0, split).trim(), line.substring(split + 1).trim());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return translations;
    }
}
