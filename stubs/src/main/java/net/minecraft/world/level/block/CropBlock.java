// Stand-in for Minecraft's CropBlock, written for this mod: a crop aged 0..7 whose harvest depends on its age.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    private final Supplier<Item> seed;
    private final Supplier<Item> produce;
    private final int yield;

    /** Stand-in constructor: the seed item, the produce item and how many a ripe crop gives. */
    public CropBlock(Properties properties, Supplier<Item> seed, Supplier<Item> produce, int yield) {
        super(properties);
        this.seed = seed;
        this.produce = produce;
        this.yield = yield;
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    public int getMaxAge() { return 7; }

    public boolean isMaxAge(BlockState state) { return state.getValue(AGE) >= getMaxAge(); }

    @Override public Item asItem() { return seed.get(); }

    /**
     * Drops are fixed here, where the game rolls them from loot tables: an unripe crop gives one
     * seed. Ripe carrots give 3 carrots. Ripe wheat gives 1 wheat and 2 seeds, where the game
     * gives a random number of seeds.
     */
    @Override protected List<ItemStack> drops(BlockState state) {
        if (!isMaxAge(state)) return List.of(new ItemStack(seed.get()));
        if (seed.get() == produce.get()) return List.of(new ItemStack(produce.get(), yield));
        return List.of(new ItemStack(produce.get(), yield), new ItemStack(seed.get(), 2));
    }
}
