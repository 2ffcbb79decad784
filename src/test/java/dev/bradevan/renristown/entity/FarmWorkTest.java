/*
 * Tests the farming rules without a resident: what counts as a crop and a ripe crop, which task a
 * harvest box offers, planting from a stack or from the box, where harvested items go, and how the
 * box's seed helpers count and hand out seeds. Each test works on one harvest box placed in a
 * fresh world, with plots of farmland set at offsets from it.
 */
package dev.bradevan.renristown.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.blockentity.HarvestBoxBlockEntity;
import dev.bradevan.renristown.init.ModBlocks;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** The rules farm work rests on: crops, maturity, task choice, planting, storing and delivering; the box's seeds. */
class FarmWorkTest {
    private final TestWorld w = new TestWorld();
    private final BlockPos boxPos = new BlockPos(0, 64, 10);
    /**
     * Field initialisers run in order, so the world and boxPos must be declared before this line
     * places the box.
     */
    private final HarvestBoxBlockEntity box = box();

    private HarvestBoxBlockEntity box() {
        w.set(boxPos, ModBlocks.HARVEST_BOX.get());
        return (HarvestBoxBlockEntity) w.level.getBlockEntity(boxPos);
    }

    /**
     * A wheat block at the given growth age, 0 for new and 7 for ripe.
     */
    private static BlockState wheat(int age) { return Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, age); }

    /** Farmland at (dx, dz) from the box, with the crop on it when one is given. */
    private BlockPos field(int dx, int dz, BlockState crop) {
        // The soil goes one block below and the crop, if any, sits on the returned position.
        BlockPos p = boxPos.offset(dx, 0, dz);
        w.set(p.below(), Blocks.FARMLAND);
        if (crop != null) w.set(p, crop);
        return p;
    }

    private Container chest(BlockPos pos, ItemStack... stacks) {
        // Places a chest and fills its slots from 0 in the order the stacks are given.
        w.set(pos, Blocks.CHEST);
        Container c = (Container) w.level.getBlockEntity(pos);
        for (int i = 0; i < stacks.length; i++) c.setItem(i, stacks[i]);
        return c;
    }

    /**
     * Sums the item's count over every slot, so split stacks add up.
     */
    private static int count(Container c, Item item) {
        int n = 0;
        for (int i = 0; i < c.getContainerSize(); i++) if (c.getItem(i).is(item)) n += c.getItem(i).getCount();
        return n;
    }

    @Test
    void cropsAndMaturity() {
        assertTrue(FarmWork.isCrop(wheat(0)));
        assertFalse(FarmWork.isCrop(Blocks.OAK_SAPLING.defaultBlockState()));
        // Wheat is a crop at any age but mature only at age 7, its top age; a block that is not a
        // crop is never mature.
        assertTrue(FarmWork.isMature(wheat(7)));
        assertFalse(FarmWork.isMature(wheat(6)));
        assertFalse(FarmWork.isMature(Blocks.STONE.defaultBlockState()));
    }

    @Test
    void taskChoiceHarvestsFirstAndPlantsOnlyWithSeeds() {
        // No farmland lies near a spot above the box, so there is nothing to do.
        assertNull(FarmWork.findTask(w.level, boxPos.above()));
        BlockPos bare = field(-3, 0, null);
        field(-3, 1, Blocks.CARROTS.defaultBlockState());
        // A bare plot alone gives no task while the box holds no seed.
        assertNull(FarmWork.findTask(w.level, boxPos));
        box.insert(new ItemStack(Items.WHEAT_SEEDS));
        // With a seed, the bare plot becomes a planting task that carries the carrots growing
        // beside it as its crop.
        assertEquals(new FarmWork.Task(bare, false, Blocks.CARROTS), FarmWork.findTask(w.level, boxPos));
        BlockPos ripe = field(3, 0, wheat(7));
        // A ripe crop outranks the bare plot, and a harvest task carries no crop.
        assertEquals(new FarmWork.Task(ripe, true, null), FarmWork.findTask(w.level, boxPos));
        // A box five blocks away on both axes is still found from that spot.
        assertEquals(boxPos, FarmWork.findHarvestBox(w.level, boxPos.offset(5, 0, 5)));
    }

    @Test
    void plantingNeedsAirOverFarmlandAndACropSeed() {
        BlockPos bare = field(2, 0, null), grass = boxPos.offset(4, 0, 0), full = field(3, 0, wheat(0));
        ItemStack seeds = new ItemStack(Items.WHEAT_SEEDS, 3);
        // Planting is refused on an occupied plot, on ground without farmland, and with an item
        // that is not a crop seed, such as a sapling or bread.
        assertFalse(FarmWork.plantFrom(w.level, full, seeds));
        assertFalse(FarmWork.plantFrom(w.level, grass, seeds));
        assertFalse(FarmWork.plantFrom(w.level, bare, new ItemStack(Items.OAK_SAPLING)));
        assertFalse(FarmWork.plantFrom(w.level, bare, new ItemStack(Items.BREAD)));
        assertTrue(FarmWork.plantFrom(w.level, bare, seeds));
        assertEquals(wheat(0), w.level.getBlockState(bare));
        // Planting leaves the given stack at 3, so the count is not reduced by the call itself.
        assertEquals(3, seeds.getCount());
        // from the box, the neighbour's crop is preferred over the first seed
        BlockPos next = field(2, 1, null);
        box.insert(new ItemStack(Items.WHEAT_SEEDS));
        box.insert(new ItemStack(Items.CARROT));
        assertTrue(FarmWork.perform(w.level, boxPos, new FarmWork.Task(next, false, Blocks.CARROTS)));
        assertTrue(w.level.getBlockState(next).is(Blocks.CARROTS));
        // The plot now holds carrots, so a second planting task on it fails.
        assertFalse(FarmWork.perform(w.level, boxPos, new FarmWork.Task(next, false, null)));
    }

    @Test
    void harvestStoresNeededSeedsAndDeliversToAChestThatHoldsTheKind() {
        BlockPos ripe = field(2, 0, wheat(7));
        ItemStack fullWheat = new ItemStack(Items.WHEAT, 64);
        // The north chest is filled with 27 full wheat stacks, so it has no room; the east chest
        // holds only stone.
        chest(boxPos.north(), Collections.nCopies(27, fullWheat).stream().map(ItemStack::copy).toArray(ItemStack[]::new));
        Container east = chest(boxPos.east(), new ItemStack(Items.STONE));
        assertTrue(FarmWork.perform(w.level, boxPos, new FarmWork.Task(ripe, true, null)));
        // no chest with room holds wheat: it goes into the box with the two seeds, one seed is replanted
        assertEquals(1, count(box, Items.WHEAT));
        assertEquals(1, count(box, Items.WHEAT_SEEDS));
        assertEquals(wheat(0), w.level.getBlockState(ripe));
        // a chest that holds wheat takes it; seeds the box has a full stack of are thrown away
        east.setItem(1, new ItemStack(Items.WHEAT));
        box.insert(new ItemStack(Items.WHEAT_SEEDS, 63));
        w.set(ripe, wheat(7));
        assertTrue(FarmWork.perform(w.level, boxPos, new FarmWork.Task(ripe, true, null)));
        assertEquals(2, count(east, Items.WHEAT));
        // The box held 1 + 63 = 64 seeds before this harvest and 63 after it.
        assertEquals(63, count(box, Items.WHEAT_SEEDS));
        // a box without room for the drops leaves the crop standing
        for (int i = 0; i < 27; i++) box.setItem(i, new ItemStack(Items.STONE, 64));
        w.set(ripe, wheat(7));
        // With all 27 box slots full of stone, the harvest is refused and the ripe wheat stays.
        assertFalse(FarmWork.perform(w.level, boxPos, new FarmWork.Task(ripe, true, null)));
        assertEquals(wheat(7), w.level.getBlockState(ripe));
    }

    @Test
    void harvestBoxSeedRules() {
        // A carrot counts as a seed because it plants; wheat and saplings do not.
        assertTrue(HarvestBoxBlockEntity.isSeed(new ItemStack(Items.CARROT)));
        assertFalse(HarvestBoxBlockEntity.isSeed(new ItemStack(Items.WHEAT)));
        assertFalse(HarvestBoxBlockEntity.isSeed(new ItemStack(Items.OAK_SAPLING)));
        box.setItem(0, new ItemStack(Items.BREAD));
        // Bread alone gives no seed.
        assertFalse(box.hasSeed());
        box.setItem(1, new ItemStack(Items.WHEAT_SEEDS, 40));
        box.setItem(2, new ItemStack(Items.CARROT, 5));
        box.setItem(3, new ItemStack(Items.WHEAT_SEEDS, 23));
        assertTrue(box.hasSeed());
        // Slots 1 and 3 hold 40 + 23 = 63 wheat seeds, which is not enough; one more makes 64,
        // which is.
        assertFalse(box.hasEnoughSeed(new ItemStack(Items.WHEAT_SEEDS)));
        box.insert(new ItemStack(Items.WHEAT_SEEDS));
        assertTrue(box.hasEnoughSeed(new ItemStack(Items.WHEAT_SEEDS)));
        // The inserted seed merges into the first wheat-seed slot, raising it from 40 to 41.
        assertEquals(41, box.getItem(1).getCount());
        assertEquals(new ItemStack(Items.CARROT).getItem(), box.takeSeedFor(Blocks.CARROTS).getItem());
        // The carrot is taken from its own slot, which drops from 5 to 4; no potato is held, so
        // asking for potatoes gives an empty stack.
        assertEquals(4, box.getItem(2).getCount());
        assertTrue(box.takeSeedFor(Blocks.POTATOES).isEmpty());
        assertEquals(10, box.takeSeeds(10).getCount());
        // Ten seeds come from slot 1, which drops from 41 to 31.
        assertEquals(31, box.getItem(1).getCount());
        assertTrue(box.takeSeed().is(Items.WHEAT_SEEDS));
        List<ItemStack> many = Collections.nCopies(24, new ItemStack(Items.STONE, 64));
        assertFalse(box.canFit(many));
        // Four slots are still taken, so 23 of the 27 are free: 23 full stacks fit but 24 do not,
        // and the stone count of 0 shows canFit only checks.
        assertTrue(box.canFit(many.subList(0, 23)));
        assertEquals(0, count(box, Items.STONE));
    }
}
