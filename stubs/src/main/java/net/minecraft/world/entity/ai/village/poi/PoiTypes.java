// Stand-in for Minecraft's PoiTypes, written for this mod: the vanilla HOME type (the head half of a bed).
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

public final class PoiTypes {
    private PoiTypes() {}

    public static final ResourceKey<PoiType> HOME =
            ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, ResourceLocation.withDefaultNamespace("home"));

    static {
        // Only white and red beds count here, while the game's home type covers every bed colour.
        Set<BlockState> heads = Stream.of(Blocks.WHITE_BED, Blocks.RED_BED)
                .flatMap(b -> b.getStateDefinition().getPossibleStates().stream())
                .filter(s -> s.getValue(BedBlock.PART) == BedPart.HEAD)
                .collect(Collectors.toSet());
        BuiltInRegistries.POINT_OF_INTEREST_TYPE.register(HOME.location(), new PoiType(heads, 1, 1));
    }
}
