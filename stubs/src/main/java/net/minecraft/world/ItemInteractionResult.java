// Stand-in for Minecraft's ItemInteractionResult, written for this mod: the result an item-on-block event sets.
package net.minecraft.world;

public enum ItemInteractionResult {
    SUCCESS, CONSUME, PASS_TO_DEFAULT_BLOCK_INTERACTION;

    public static ItemInteractionResult sidedSuccess(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }

    public InteractionResult result() {
        return this == PASS_TO_DEFAULT_BLOCK_INTERACTION ? InteractionResult.PASS : InteractionResult.sidedSuccess(this == SUCCESS);
    }
}
