/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.asset.type.gameplay;

import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;

/** A world's gameplay rules. */
public class GameplayConfig {

    private final WorldConfig worldConfig = new WorldConfig();

    public WorldConfig getWorldConfig() {
        return worldConfig;
    }

    /** Rules about the world's blocks. */
    public static class WorldConfig {

        private boolean blockBreakingAllowed = true;

        public boolean isBlockBreakingAllowed(BlockType blockType) {
            return blockBreakingAllowed;
        }

        public void setBlockBreakingAllowed(boolean allowed) {
            this.blockBreakingAllowed = allowed;
        }
    }
}
