// Stand-in for Minecraft's Items, written for this mod: the vanilla items the mod, its data and its tests name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {}

    /**
     * A plain Item here; Minecraft's AIR is an AirItem bound to the air block.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = block(Blocks.STONE);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item OAK_LEAVES = block(Blocks.OAK_LEAVES);
    public static final Item OAK_SAPLING = block(Blocks.OAK_SAPLING);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item BRICKS = block(Blocks.BRICKS);
    public static final Item STONE_BRICKS = block(Blocks.STONE_BRICKS);
    public static final Item FARMLAND = block(Blocks.FARMLAND);
    /**
     * A plain BlockItem here, unlike Minecraft's BedItem, which also places the bed's head half.
     */
    public static final Item WHITE_BED = register("white_bed", new BlockItem(Blocks.WHITE_BED, new Item.Properties().stacksTo(1)));
    public static final Item RED_BED = register("red_bed", new BlockItem(Blocks.RED_BED, new Item.Properties().stacksTo(1)));
    /**
     * A plain BlockItem here; Minecraft's door item also places the door's upper half.
     */
    public static final Item OAK_DOOR = block(Blocks.OAK_DOOR);
    public static final Item POPPY = block(Blocks.POPPY);
    public static final Item DANDELION = block(Blocks.DANDELION);
    public static final Item CORNFLOWER = block(Blocks.CORNFLOWER);
    public static final Item AZURE_BLUET = block(Blocks.AZURE_BLUET);
    public static final Item OXEYE_DAISY = block(Blocks.OXEYE_DAISY);
    public static final Item ALLIUM = block(Blocks.ALLIUM);
    /**
     * A plain BlockItem here; Minecraft's torch item also places a wall torch against a block's
     * side.
     */
    public static final Item TORCH = block(Blocks.TORCH);
    public static final Item LANTERN = block(Blocks.LANTERN);
    public static final Item LIGHT = block(Blocks.LIGHT);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item BARREL = block(Blocks.BARREL);
    public static final Item BOOKSHELF = block(Blocks.BOOKSHELF);
    public static final Item WHITE_CARPET = block(Blocks.WHITE_CARPET);
    public static final Item FLOWER_POT = block(Blocks.FLOWER_POT);
    public static final Item OAK_STAIRS = block(Blocks.OAK_STAIRS);
    public static final Item OAK_SLAB = block(Blocks.OAK_SLAB);
    public static final Item OAK_FENCE = block(Blocks.OAK_FENCE);
    public static final Item CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE);
    public static final Item FURNACE = block(Blocks.FURNACE);
    public static final Item BREWING_STAND = block(Blocks.BREWING_STAND);
    public static final Item CAULDRON = block(Blocks.CAULDRON);
    public static final Item ANVIL = block(Blocks.ANVIL);
    public static final Item SMITHING_TABLE = block(Blocks.SMITHING_TABLE);
    public static final Item BELL = block(Blocks.BELL);
    public static final Item PISTON = block(Blocks.PISTON);
    public static final Item HAY_BLOCK = block(Blocks.HAY_BLOCK);
    public static final Item CANDLE = block(Blocks.CANDLE);
    public static final Item WHEAT = plain("wheat", new Item.Properties());
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new ItemNameBlockItem(Blocks.WHEAT, new Item.Properties()));
    public static final Item CARROT = register("carrot", new ItemNameBlockItem(Blocks.CARROTS, food(3, 3.6f)));
    public static final Item POTATO = register("potato", new ItemNameBlockItem(Blocks.POTATOES, food(1, 0.6f)));
    public static final Item BAKED_POTATO = plain("baked_potato", food(5, 6.0f));
    public static final Item BREAD = plain("bread", food(5, 6.0f));
    public static final Item APPLE = plain("apple", food(4, 2.4f));
    public static final Item COOKED_BEEF = plain("cooked_beef", food(8, 12.8f));
    public static final Item PUMPKIN_PIE = plain("pumpkin_pie", food(8, 4.8f));
    public static final Item COOKED_SALMON = plain("cooked_salmon", food(6, 9.6f));
    public static final Item COD = plain("cod", food(2, 0.4f));
    public static final Item COOKED_CHICKEN = plain("cooked_chicken", food(6, 7.2f));
    public static final Item COOKIE = plain("cookie", food(2, 0.4f));
    public static final Item MELON_SLICE = plain("melon_slice", food(2, 1.2f));
    /**
     * A plain Item here; Minecraft's egg item throws an egg when used.
     */
    public static final Item EGG = plain("egg", new Item.Properties().stacksTo(16));
    public static final Item LEATHER = plain("leather", new Item.Properties());
    public static final Item COAL = plain("coal", new Item.Properties());
    public static final Item RAW_IRON = plain("raw_iron", new Item.Properties());
    public static final Item IRON_INGOT = plain("iron_ingot", new Item.Properties());
    /**
     * A plain Item here; Minecraft's bucket picks up fluids when used.
     */
    public static final Item BUCKET = plain("bucket", new Item.Properties().stacksTo(16));
    public static final Item EMERALD = plain("emerald", new Item.Properties());
    public static final Item GLOWSTONE_DUST = plain("glowstone_dust", new Item.Properties());
    public static final Item WRITTEN_BOOK = plain("written_book", new Item.Properties().stacksTo(16));

    private static Item.Properties food(int nutrition, float saturation) {
        return new Item.Properties().food(new FoodProperties(nutrition, saturation));
    }

    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
    }

    private static Item plain(String id, Item.Properties properties) { return register(id, new Item(properties)); }

    private static Item register(String id, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), item);
    }
}
