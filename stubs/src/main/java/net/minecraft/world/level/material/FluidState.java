// Stand-in for Minecraft's FluidState, written for this mod: the fluid in a block, if any.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public record FluidState(Fluid fluid, boolean isSource) {
    public static final FluidState EMPTY = new FluidState(Fluids.EMPTY, false);
    public static final FluidState WATER_SOURCE = new FluidState(Fluids.WATER, true);

    public boolean isEmpty() { return fluid == Fluids.EMPTY; }

    public boolean is(TagKey<Fluid> tag) { return TagLoader.contains(tag, fluid); }
}
