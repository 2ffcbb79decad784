// Stand-in for Minecraft's Blocks, written for this mod: the vanilla blocks the mod, its data and its tests name.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable().noCollission()));
    /**
     * Every block here is made without a strength, so its hardness stays 0, where stone in the
     * game has 1.5. Most blocks, such as logs, leaves, stairs, slabs, fences and doors, are plain
     * Block with no facing or other state, unlike the game's own block subclasses.
     */
    public static final Block STONE = plain("stone");
    public static final Block GRASS_BLOCK = plain("grass_block");
    public static final Block DIRT = plain("dirt");
    public static final Block COBBLESTONE = plain("cobblestone");
    public static final Block OAK_PLANKS = plain("oak_planks");
    public static final Block OAK_LOG = plain("oak_log");
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().noOcclusion()));
    public static final Block OAK_SAPLING = passable("oak_sapling");
    public static final Block GLASS = register("glass", new Block(Properties.of().noOcclusion()));
    public static final Block BRICKS = plain("bricks");
    public static final Block STONE_BRICKS = plain("stone_bricks");
    public static final Block WATER = register("water", new LiquidBlock(Properties.of().noCollission().replaceable()));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of()));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().noCollission(), () -> Items.WHEAT_SEEDS, () -> Items.WHEAT, 1));
    public static final Block CARROTS = register("carrots", new CropBlock(Properties.of().noCollission(), () -> Items.CARROT, () -> Items.CARROT, 3));
    public static final Block POTATOES = register("potatoes", new CropBlock(Properties.of().noCollission(), () -> Items.POTATO, () -> Items.POTATO, 3));
    public static final Block WHITE_BED = bed("white_bed");
    public static final Block RED_BED = bed("red_bed");
    public static final Block OAK_DOOR = register("oak_door", new Block(Properties.of().noOcclusion()));
    public static final Block POPPY = passable("poppy");
    public static final Block DANDELION = passable("dandelion");
    public static final Block CORNFLOWER = passable("cornflower");
    public static final Block AZURE_BLUET = passable("azure_bluet");
    public static final Block OXEYE_DAISY = passable("oxeye_daisy");
    public static final Block ALLIUM = passable("allium");
    public static final Block TORCH = register("torch", new Block(Properties.of().noCollission().lightLevel(s -> 14)));
    public static final Block LANTERN = register("lantern", new Block(Properties.of().noOcclusion().lightLevel(s -> 15)));
    public static final Block LIGHT = register("light", new LightBlock(Properties.of().noCollission().replaceable()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().noOcclusion()));
    public static final Block BARREL = plain("barrel");
    public static final Block BOOKSHELF = plain("bookshelf");
    public static final Block WHITE_CARPET = register("white_carpet", new Block(Properties.of().noOcclusion()));
    public static final Block FLOWER_POT = register("flower_pot", new Block(Properties.of().noOcclusion()));
    public static final Block OAK_STAIRS = register("oak_stairs", new Block(Properties.of().noOcclusion()));
    public static final Block OAK_SLAB = register("oak_slab", new Block(Properties.of().noOcclusion()));
    public static final Block OAK_FENCE = register("oak_fence", new Block(Properties.of().noOcclusion()));
    public static final Block CRAFTING_TABLE = plain("crafting_table");
    public static final Block FURNACE = plain("furnace");
    public static final Block BREWING_STAND = register("brewing_stand", new Block(Properties.of().noOcclusion()));
    public static final Block CAULDRON = register("cauldron", new Block(Properties.of().noOcclusion()));
    public static final Block ANVIL = register("anvil", new Block(Properties.of().noOcclusion()));
    public static final Block SMITHING_TABLE = plain("smithing_table");
    public static final Block BELL = register("bell", new Block(Properties.of().noOcclusion()));
    public static final Block PISTON = plain("piston");
    public static final Block HAY_BLOCK = plain("hay_block");
    public static final Block CANDLE = register("candle", new Block(Properties.of().noOcclusion()));

    private static Block plain(String id) { return register(id, new Block(Properties.of())); }

    private static Block passable(String id) { return register(id, new Block(Properties.of().noCollission())); }

    private static Block bed(String id) {
        return register(id, new BedBlock(Properties.of().noOcclusion()) {
            @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
                // Beds here collide as one solid box 9 pixels high; the game's bed shape cuts away
                // the space between its legs.
                return Block.box(0, 0, 0, 16, 9, 16);
            }
        });
    }

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
    }
}
