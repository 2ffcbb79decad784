/*
 * Declares the deferred registration of every block under the "renristown" namespace. Each entry
 * holds a supplier, so a block is only built when the block registry fires, after BLOCKS is
 * attached to the mod event bus. The helper withItem pairs a block with a simple block item of the
 * same id. The helpers workplace and service build every block of those families from a type value
 * with shared properties. The hall's part and tower go straight to BLOCKS.register and so get no
 * item.
 */
package dev.bradevan.renristown.init;

import dev.bradevan.renristown.block.GeneralStoreBlock;
import dev.bradevan.renristown.block.HarvestBoxBlock;
import dev.bradevan.renristown.block.RangeAntennaBlock;
import dev.bradevan.renristown.block.ResearchLabBlock;
import dev.bradevan.renristown.block.ServiceBlock;
import dev.bradevan.renristown.block.TownAmenityBlock;
import dev.bradevan.renristown.block.TownHallBlock;
import dev.bradevan.renristown.block.TownHallPartBlock;
import dev.bradevan.renristown.block.TownHallTowerBlock;
import dev.bradevan.renristown.block.TownMonumentBlock;
import dev.bradevan.renristown.block.WarehouseBlock;
import dev.bradevan.renristown.block.WorkplaceBlock;
import dev.bradevan.renristown.town.ServiceType;
import dev.bradevan.renristown.town.WorkplaceType;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every block of the mod, each under its lower-case id. All but the town hall's part and tower
 * also get a plain block item on {@link ModItems#ITEMS}.
 */
public final class ModBlocks {
    private ModBlocks() {}

    /**
     * The namespace is joined to each id, so "town_hall" becomes renristown:town_hall.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("renristown");

    /**
     * strength(3.0f) sets hardness and blast resistance to the same value, 3.
     */
    public static final DeferredBlock<TownHallBlock> TOWN_HALL = withItem("town_hall",
            () -> new TownHallBlock(BlockBehaviour.Properties.of().strength(3.0f)));
    // The part and the tower are only ever placed by the hall itself, so they get no item.
    public static final DeferredBlock<TownHallPartBlock> TOWN_HALL_PART = BLOCKS.register("town_hall_part",
            () -> new TownHallPartBlock(BlockBehaviour.Properties.of().strength(3.0f)));
    /**
     * noOcclusion stops the tower from hiding the faces of neighbouring blocks and from being
     * treated as a full cube for light.
     */
    public static final DeferredBlock<TownHallTowerBlock> TOWN_HALL_TOWER = BLOCKS.register("town_hall_tower",
            () -> new TownHallTowerBlock(BlockBehaviour.Properties.of().strength(3.0f).noOcclusion()));

    // Amenities: the number is the aesthetics weight each one adds to the town.
    public static final DeferredBlock<TownAmenityBlock> STREET_LAMP = withItem("street_lamp",
            () -> new TownAmenityBlock(BlockBehaviour.Properties.of().strength(1.5f).lightLevel(s -> 15)
                    .noOcclusion(), 2));
    /**
     * The fountain's 5 is the highest weight of the four amenities. The lamp is the only one that
     * also gives off light, at level 15.
     */
    public static final DeferredBlock<TownAmenityBlock> FOUNTAIN = withItem("fountain",
            () -> new TownAmenityBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion(), 5));
    public static final DeferredBlock<TownAmenityBlock> STATUE = withItem("statue",
            () -> new TownAmenityBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion(), 4));
    /**
     * The planter is also the softest of these blocks, at strength 1.0 against 1.5.
     */
    public static final DeferredBlock<TownAmenityBlock> PLANTER = withItem("planter",
            () -> new TownAmenityBlock(BlockBehaviour.Properties.of().strength(1.0f).noOcclusion(), 1));
    /**
     * TownMonumentBlock is its own class and takes 8 as its second argument.
     */
    public static final DeferredBlock<TownMonumentBlock> TOWN_MONUMENT = withItem("town_monument",
            () -> new TownMonumentBlock(BlockBehaviour.Properties.of().strength(2.0f).noOcclusion(), 8));

    /**
     * The ten workplaces differ only in id and WorkplaceType. All get strength 2.5 and an item
     * through workplace().
     */
    public static final DeferredBlock<WorkplaceBlock> FARM_OFFICE = workplace("farm_office", WorkplaceType.FARM_OFFICE);
    public static final DeferredBlock<WorkplaceBlock> RANCH = workplace("ranch", WorkplaceType.RANCH);
    public static final DeferredBlock<WorkplaceBlock> FISHERY = workplace("fishery", WorkplaceType.FISHERY);
    public static final DeferredBlock<WorkplaceBlock> LUMBER_CAMP = workplace("lumber_camp", WorkplaceType.LUMBER_CAMP);
    public static final DeferredBlock<WorkplaceBlock> MINE_OFFICE = workplace("mine_office", WorkplaceType.MINE_OFFICE);
    public static final DeferredBlock<WorkplaceBlock> SAWMILL = workplace("sawmill", WorkplaceType.SAWMILL);
    public static final DeferredBlock<WorkplaceBlock> SMELTER = workplace("smelter", WorkplaceType.SMELTER);
    public static final DeferredBlock<WorkplaceBlock> BAKERY = workplace("bakery", WorkplaceType.BAKERY);
    public static final DeferredBlock<WorkplaceBlock> FURNITURE_WORKSHOP =
            workplace("furniture_workshop", WorkplaceType.FURNITURE_WORKSHOP);
    public static final DeferredBlock<WorkplaceBlock> SMITHY = workplace("smithy", WorkplaceType.SMITHY);

    /**
     * The harvest box has no block entity setting here; its block class creates one itself.
     */
    public static final DeferredBlock<HarvestBoxBlock> HARVEST_BOX = withItem("harvest_box",
            () -> new HarvestBoxBlock(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<WarehouseBlock> WAREHOUSE = withItem("warehouse",
            () -> new WarehouseBlock(BlockBehaviour.Properties.of().strength(2.5f)));

    /**
     * The four services are built the same way as workplaces, through service(), with their
     * ServiceType.
     */
    public static final DeferredBlock<ServiceBlock> CLINIC = service("clinic", ServiceType.CLINIC);
    public static final DeferredBlock<ServiceBlock> GUARD_POST = service("guard_post", ServiceType.GUARD_POST);
    public static final DeferredBlock<ServiceBlock> PARK = service("park", ServiceType.PARK);
    public static final DeferredBlock<ServiceBlock> BATHHOUSE = service("bathhouse", ServiceType.BATHHOUSE);

    public static final DeferredBlock<ResearchLabBlock> RESEARCH_LAB = withItem("research_lab",
            () -> new ResearchLabBlock(BlockBehaviour.Properties.of().strength(2.5f)));
    public static final DeferredBlock<GeneralStoreBlock> GENERAL_STORE = withItem("general_store",
            () -> new GeneralStoreBlock(BlockBehaviour.Properties.of().strength(2.5f)));
    /**
     * Like the amenities, the antenna uses noOcclusion because its shape is not a full cube.
     */
    public static final DeferredBlock<RangeAntennaBlock> RANGE_ANTENNA = withItem("range_antenna",
            () -> new RangeAntennaBlock(BlockBehaviour.Properties.of().strength(2.0f).noOcclusion()));

    /** Registers a block together with its block item of the same id. */
    private static <B extends Block> DeferredBlock<B> withItem(String id, Supplier<B> block) {
        // The block is registered first, because registerSimpleBlockItem takes the returned
        // holder. The item looks up the block through that holder when item registration runs.
        DeferredBlock<B> registered = BLOCKS.register(id, block);
        // Reading ModItems.ITEMS here means that ModItems is initialised while ModBlocks' static
        // fields are being set.
        ModItems.ITEMS.registerSimpleBlockItem(registered);
        return registered;
    }

    /**
     * The lambda captures type, so each supplier builds a block tied to its own WorkplaceType when
     * the registry fires.
     */
    private static DeferredBlock<WorkplaceBlock> workplace(String id, WorkplaceType type) {
        return withItem(id, () -> new WorkplaceBlock(BlockBehaviour.Properties.of().strength(2.5f), type));
    }

    /**
     * Works like workplace(), capturing the ServiceType for the ServiceBlock constructor.
     */
    private static DeferredBlock<ServiceBlock> service(String id, ServiceType type) {
        return withItem(id, () -> new ServiceBlock(BlockBehaviour.Properties.of().strength(2.5f), type));
    }
}
