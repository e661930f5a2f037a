/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.server.core.universe.world.chunk.section;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

/** The block ids and rotation indices of a 32x32x32 section; the yaw is in a rotation's lowest two bits. */
public class BlockSection {

    public static final int SIZE = 32;
    private static final ComponentType<ChunkStore, BlockSection> TYPE = new ComponentType<>("BlockSection", null);

    private final int[] blocks = new int[SIZE * SIZE * SIZE];
    private final byte[] rotations = new byte[SIZE * SIZE * SIZE];

    public static ComponentType<ChunkStore, BlockSection> getComponentType() {
        return TYPE;
    }

    private static int index(int x, int y, int z) {
        return (Math.floorMod(y, SIZE) * SIZE + Math.floorMod(z, SIZE)) * SIZE + Math.floorMod(x, SIZE);
    }

    public int get(int x, int y, int z) {
        return blocks[index(x, y, z)];
    }

    public int getRotationIndex(int x, int y, int z) {
        return rotations[index(x, y, z)];
    }

    public void set(int x, int y, int z, int blockId, int rotationIndex) {
        blocks[index(x, y, z)] = blockId;
        rotations[index(x, y, z)] = (byte) rotationIndex;
    }
}
