package com.velvenia.storagedrawers;

import com.velvenia.storagedrawers.core.component.DrawerComponent;
import com.velvenia.storagedrawers.core.interaction.DrawerInteraction;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.util.Config;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The plugin: registers the drawer component and interaction and loads the drawer config.
 *
 * <p>The config comes from the legacy {@code storage_drawer_config.json} when that file exists, else from
 * {@code config.json} in the data directory. When neither can be read, drawers are disabled.
 */
public class StorageDrawers extends JavaPlugin {

    private static final HytaleLogger LOGGER = StorageDrawersLogger.get();

    /** Id of the drawer's block entity component; the drawer block's asset names it. */
    public static final String DRAWER_COMPONENT_ID = "StorageDrawer";
    /** Id of the drawer interaction; the drawer block's asset names it. */
    public static final String DRAWER_INTERACTION_ID = "StorageDrawerInteraction";

    private static StorageDrawers instance;

    private final Config<StorageDrawerConfig> config;
    @Nullable
    private StorageDrawerConfig drawerConfig;

    public StorageDrawers(@Nonnull JavaPluginInit init) {
        super(init);
        instance = this;
        this.config = withConfig("config", StorageDrawerConfig.CODEC);
    }

    public static StorageDrawers getInstance() {
        return instance;
    }

    @Override
    public void setup() {
        DrawerComponent.setComponentType(getChunkStoreRegistry()
                .registerComponent(DrawerComponent.class, DRAWER_COMPONENT_ID, DrawerComponent.CODEC));
        getCodecRegistry(Interaction.CODEC)
                .register(DRAWER_INTERACTION_ID, DrawerInteraction.class, DrawerInteraction.CODEC);
        try {
            StorageDrawerConfig legacy = StorageDrawerConfig.loadLegacy(getDataDirectory().toFile());
            drawerConfig = legacy != null ? legacy : config.get();
        } catch (RuntimeException e) {
            LOGGER.atSevere().withCause(e).log("Could not load the drawer config; drawers are disabled");
        }
    }

    /** The config in use; null when drawers are disabled. */
    @Nullable
    public StorageDrawerConfig getDrawerConfig() {
        return drawerConfig;
    }

    public boolean isDrawersDisabled() {
        return drawerConfig == null;
    }
}
