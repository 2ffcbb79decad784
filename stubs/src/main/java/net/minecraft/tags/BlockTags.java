// Stand-in for Minecraft's BlockTags, written for this mod.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    /**
     * Only three of Minecraft's many block tags exist in this stub.
     */
    public static final TagKey<Block> BEDS = create(ResourceLocation.withDefaultNamespace("beds"));
    public static final TagKey<Block> DOORS = create(ResourceLocation.withDefaultNamespace("doors"));
    public static final TagKey<Block> SMALL_FLOWERS = create(ResourceLocation.withDefaultNamespace("small_flowers"));

    public static TagKey<Block> create(ResourceLocation id) {
        return TagKey.create(Registries.BLOCK, id);
    }
}
