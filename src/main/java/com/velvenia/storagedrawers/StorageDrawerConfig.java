/*
 * Loads storage drawer settings, with bundled JSON defaults as the base. CODEC decodes starting
 * from loadDefaults, so any key absent from the encoded data keeps its bundled value. loadLegacy
 * reads the older Gson file from a directory. It adds any top-level keys that exist in the
 * defaults but are missing on disk, and rewrites the file when it adds one. get returns the
 * instance held by StorageDrawers rather than loading anything.
 */
package com.velvenia.storagedrawers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.logger.HytaleLogger;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.annotation.Nullable;

/**
 * Storage drawer settings, read from disk with bundled resource defaults as fallback.
 * CODEC starts from the bundled defaults when decoding.
 */
public class StorageDrawerConfig {

    private static final HytaleLogger LOGGER = StorageDrawersLogger.get();
    /**
     * Pretty printing makes save write indented, multi-line JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DEFAULTS_RESOURCE = "storage_drawer_defaults.json";
    private static final String CONFIG_FILE = "storage_drawer_config.json";

    /**
     * Each entry maps one capitalized key, such as "Capacity", to one public field; the factory
     * supplies the bundled defaults before any key is read.
     */
    public static final BuilderCodec<StorageDrawerConfig> CODEC = BuilderCodec.builder(
                    StorageDrawerConfig.class, StorageDrawerConfig::loadDefaults)
            .append(new KeyedCodec<>("Capacity", Codec.INTEGER),
                    (cfg, val) -> cfg.capacity = val,
                    cfg -> cfg.capacity)
            .add()
            .append(new KeyedCodec<>("ItemsPerStack", Codec.INTEGER),
                    (cfg, val) -> cfg.itemsPerStack = val,
                    cfg -> cfg.itemsPerStack)
            .add()
            .append(new KeyedCodec<>("OpenUiOnFailedDeposit", Codec.BOOLEAN),
                    (cfg, val) -> cfg.openUiOnFailedDeposit = val,
                    cfg -> cfg.openUiOnFailedDeposit)
            .add()
            .append(new KeyedCodec<>("AllowStatefulItems", Codec.BOOLEAN),
                    (cfg, val) -> cfg.allowStatefulItems = val,
                    cfg -> cfg.allowStatefulItems)
            .add()
            .build();

    /**
     * Gson reads and writes these fields under their Java names, such as "capacity", not the
     * capitalized CODEC keys.
     */
    public int capacity;
    public int itemsPerStack;
    public boolean openUiOnFailedDeposit;
    public boolean allowStatefulItems;

    /** Reads the legacy Gson-format config file in {@code dir}; returns null if it does not exist. */
    @Nullable
    public static StorageDrawerConfig loadLegacy(File dir) {
        File diskFile = new File(dir, CONFIG_FILE);
        // Null here means no legacy file exists, which differs from a failed read; loadAndMerge
        // returns the defaults in that case.
        if (!diskFile.exists()) return null;
        return loadAndMerge(diskFile, loadDefaults());
    }

    private static StorageDrawerConfig loadDefaults() {
        try (InputStream is = StorageDrawerConfig.class.getClassLoader()
                .getResourceAsStream(DEFAULTS_RESOURCE)) {
            // If the resource is missing, the defaults are null; loadAndMerge then fails at
            // getAsJsonObject and returns that null.
            if (is == null) return null;
            return GSON.fromJson(new InputStreamReader(is), StorageDrawerConfig.class);
        } catch (IOException e) {
            LOGGER.atSevere().withCause(e).log("Failed to load defaults");
            return null;
        }
    }

    /**
     * Reads the user's config, adds any fields absent from disk (using defaults), and saves
     * back if anything changed.
     */
    private static StorageDrawerConfig loadAndMerge(File diskFile, StorageDrawerConfig defaults) {
        try (FileReader reader = new FileReader(diskFile)) {
            JsonObject userJson = JsonParser.parseReader(reader).getAsJsonObject();
            // Merging is by top-level key only. For example, a disk file of {"capacity": 64} gains
            // the other three default fields and sets updated, while the user's 64 is kept.
            JsonObject defaultsJson = GSON.toJsonTree(defaults).getAsJsonObject();

            boolean updated = false;
            for (String key : defaultsJson.keySet()) {
                if (!userJson.has(key)) {
                    userJson.add(key, defaultsJson.get(key));
                    LOGGER.atInfo().log("Added missing config field: " + key);
                    updated = true;
                }
            }

            StorageDrawerConfig config = GSON.fromJson(userJson, StorageDrawerConfig.class);
            // The file is rewritten only when a key was added, so a complete file is left
            // untouched.
            if (updated) save(diskFile, config);
            return config;
        } catch (IOException | JsonParseException | IllegalStateException e) {
            LOGGER.atSevere().withCause(e).log("Failed to read " + diskFile.getName() + "; using defaults");
            return defaults;
        }
    }

    private static void save(File file, StorageDrawerConfig config) {
        // This creates the parent directories before opening the writer.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(config, writer);
        } catch (IOException e) {
            LOGGER.atSevere().withCause(e).log("Failed to save " + file.getName());
        }
    }

    public static StorageDrawerConfig get() {
        // Returns the config held by the StorageDrawers instance; repeated calls do not reread the
        // disk.
        return StorageDrawers.getInstance().getDrawerConfig();
    }
}
