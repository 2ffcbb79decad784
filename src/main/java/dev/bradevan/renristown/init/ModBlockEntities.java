/*
 * Registers the harvest box block entity type under the renristown namespace through a deferred
 * register, tying its constructor to the harvest box block.
 */
package dev.bradevan.renristown.init;

import dev.bradevan.renristown.blockentity.HarvestBoxBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    private ModBlockEntities() {}

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "renristown");

    /**
     * The block is looked up inside the supplier, so that lookup waits until block entity types
     * are registered; build(null) supplies no data-fixer type.
     */
    public static final Supplier<BlockEntityType<HarvestBoxBlockEntity>> HARVEST_BOX =
            BLOCK_ENTITIES.register("harvest_box",
                    () -> BlockEntityType.Builder.of(HarvestBoxBlockEntity::new, ModBlocks.HARVEST_BOX.get()).build(null));
}
