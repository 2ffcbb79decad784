/*
 * Registers three entity types under the "renristown" namespace, each built lazily by its supplier
 * when the entity-type registry fires.
 */
package dev.bradevan.renristown.init;

import dev.bradevan.renristown.entity.ResidentEntity;
import dev.bradevan.renristown.entity.SeatEntity;
import dev.bradevan.renristown.entity.TouristEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's entity types. Residents and tourists are player-sized mobs; the seat is a tiny
 * invisible entity a resident rides while sitting on a bench.
 */
public final class ModEntities {
    private ModEntities() {}

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "renristown");

    /**
     * sized takes width then height, so the resident's box is 0.6 blocks wide and 1.95 blocks
     * tall.
     */
    public static final Supplier<EntityType<ResidentEntity>> RESIDENT = ENTITIES.register("resident",
            () -> EntityType.Builder.of(ResidentEntity::new, MobCategory.CREATURE)
                    .sized(0.6f, 1.95f).build("resident"));

    /**
     * CREATURE is the category of passive mobs, which natural spawning counts against the creature
     * cap.
     */
    public static final Supplier<EntityType<TouristEntity>> TOURIST = ENTITIES.register("tourist",
            () -> EntityType.Builder.of(TouristEntity::new, MobCategory.CREATURE)
                    .sized(0.6f, 1.95f).build("tourist"));

    /**
     * The explicit <SeatEntity> witness fixes the builder's type, so build returns
     * EntityType<SeatEntity>. MISC keeps the seat out of the mob spawning categories, and its box
     * is only 0.1 by 0.1 blocks.
     */
    public static final Supplier<EntityType<SeatEntity>> SEAT = ENTITIES.register("seat",
            () -> EntityType.Builder.<SeatEntity>of(SeatEntity::new, MobCategory.MISC)
                    .sized(0.1f, 0.1f).build("seat"));
}
