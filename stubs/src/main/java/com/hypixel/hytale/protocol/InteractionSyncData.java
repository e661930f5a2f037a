/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.protocol;

/** An interaction's state and the block face it hit, as one side sees it. */
public class InteractionSyncData {

    public InteractionState state = InteractionState.NotFinished;
    public BlockFace blockFace = BlockFace.None;
}
