package com.velvenia.storagedrawers;

import com.hypixel.hytale.logger.HytaleLogger;

/**
 * Holds a single shared {@link HytaleLogger} instance, named after the mod.
 */
public final class StorageDrawersLogger {

    /**
     * Created once at class load, so every caller logs under the same name.
     */
    private static final HytaleLogger INSTANCE = HytaleLogger.get("StorageDrawers");

    private StorageDrawersLogger() {}

    /** Returns the shared mod logger. */
    public static HytaleLogger get() {
        return INSTANCE;
    }
}
