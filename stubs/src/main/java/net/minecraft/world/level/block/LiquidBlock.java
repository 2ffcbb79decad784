// Stand-in for Minecraft's LiquidBlock, written for this mod: a water source block.
package net.minecraft.world.level.block;

public class LiquidBlock extends Block {
    public LiquidBlock(Properties properties) { super(properties); }
}
