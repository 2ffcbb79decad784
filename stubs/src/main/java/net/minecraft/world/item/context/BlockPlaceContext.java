// Stand-in for Minecraft's BlockPlaceContext, written for this mod: where a block item would put its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.getLevel(), ctx.getPlayer(), ctx.getHand(), ctx.getItemInHand(), ctx.getHitResult());
        BlockPos clicked = ctx.getClickedPos();
        // A replaceable clicked block (grass, air) is replaced; otherwise the block goes against the face.
        this.placePos = ctx.getLevel().getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(ctx.getClickedFace());
    }

    @Override public BlockPos getClickedPos() { return placePos; }
}
