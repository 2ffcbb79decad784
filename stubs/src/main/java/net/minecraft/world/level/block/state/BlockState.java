// Stand-in for Minecraft's BlockState, written for this mod: one block with one set of property values.
// States are made once per block, so == and equals agree.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<Block, BlockState> definition;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        this.block = block;
        this.values = values;
        this.definition = definition;
    }

    public Block getBlock() { return block; }

    public boolean is(Block b) { return block == b; }

    public boolean is(TagKey<Block> tag) { return TagLoader.contains(tag, block); }

    public boolean isAir() { return block.properties().isAir; }

    public boolean canBeReplaced() { return block.properties().replaceable; }

    public Collection<Property<?>> getProperties() { return new ArrayList<>(values.keySet()); }

    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value);
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return definition.byValues.get(m);
    }

    public int getLightEmission() { return block.properties().lightEmission.applyAsInt(this); }

    public int getLightEmission(BlockGetter level, BlockPos pos) { return getLightEmission(); }

    /**
     * Every LiquidBlock state counts as a water source, whatever its level. The game derives the
     * fluid from the block's own fluid and level.
     */
    public FluidState getFluidState() { return block instanceof LiquidBlock ? FluidState.WATER_SOURCE : FluidState.EMPTY; }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.properties().hasCollision ? block.getShapeOf(this, level, pos) : Shapes.empty();
    }

    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        return getCollisionShape(level, pos).equals(Shapes.block());
    }

    public boolean isSuffocating(BlockGetter level, BlockPos pos) {
        return block.properties().canOcclude && isCollisionShapeFullBlock(level, pos);
    }

    /** Stand-in plumbing: blocks motion (for heightmaps and open sky). */
    public boolean blocksMotion() { return block.properties().hasCollision || block instanceof LiquidBlock; }

    @Override public String toString() {
        // The format differs from the game's Block{minecraft:wheat}[age=0]: here a ripe-less wheat
        // state prints as minecraft:wheat{age=0}.
        return BuiltInRegistries.BLOCK.getKey(block) + (values.isEmpty() ? "" : values.toString());
    }
}
