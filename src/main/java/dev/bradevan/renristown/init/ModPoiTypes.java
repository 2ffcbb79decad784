package dev.bradevan.renristown.init;

import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Houses the POI types Bradevan's Town needs. Currently:
 *
 *   - RESIDENT_HOME: bed heads of non-vanilla beds
 */
public final class ModPoiTypes {
    private ModPoiTypes() {}

    public static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "renristown");

    /** Resource key for the point of interest type. */
    public static final ResourceKey<PoiType> RESIDENT_HOME_KEY =
            ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE,
                               ResourceLocation.fromNamespaceAndPath("renristown", "resident_home"));

    /**
     * One ticket per bed head lets one resident hold each bed. A validRange of 1 is the distance,
     * in blocks, at which the bed counts as reached.
     */
    public static final Supplier<PoiType> RESIDENT_HOME = POI_TYPES.register(
            "resident_home",
            // Bed heads (minus vanilla beds). maxTickets=1, validRange=1.
            () -> new PoiType(moddedBedHeads(), 1, 1));

    /**
     * All block states that are the HEAD half of a bed from OTHER mods.
     * Blocks in the "minecraft" namespace are left out. Only states with
     * PART == HEAD are kept.
     */
    private static Set<BlockState> moddedBedHeads() {
        // This runs when the POI type registers, so only blocks already in the block registry at
        // that point are covered. Vanilla beds are skipped because a block state may belong to
        // only one POI type, and vanilla beds already belong to the home POI.
        return BuiltInRegistries.BLOCK.stream()
                .filter(block -> !BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals("minecraft"))
                .flatMap(block -> block.getStateDefinition().getPossibleStates().stream())
                .filter(state -> state.hasProperty(BedBlock.PART)
                        && state.getValue(BedBlock.PART) == BedPart.HEAD)
                .collect(Collectors.toSet());
    }
}
