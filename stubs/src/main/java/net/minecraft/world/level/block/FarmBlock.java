// Stand-in for Minecraft's FarmBlock, written for this mod: tilled soil crops are planted on.
package net.minecraft.world.level.block;

public class FarmBlock extends Block {
    public FarmBlock(Properties properties) { super(properties); }
}
