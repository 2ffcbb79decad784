package dev.bradevan.renristown.entity;

import dev.bradevan.renristown.blockentity.HarvestBoxBlockEntity;
import dev.bradevan.renristown.town.WorkplaceType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

import org.jetbrains.annotations.Nullable;

/**
 * Farm work around a {@link HarvestBoxBlockEntity}: harvest ripe crops within {@value #FARM_RANGE} blocks of the box
 * and plant seeds from the box on empty farmland.
 */
public final class FarmWork {
    private FarmWork() {
    }

    /** How far from the box the worker looks for crops to tend. */
    public static final int FARM_RANGE = 8;

    /** How far from the work site to look for a {@link HarvestBoxBlockEntity}. */
    public static final int BOX_SEARCH_RANGE = 12;

    public static final double REACH = 2.5;

    /**
     * The crop tag; blocks without a {@link CropBlock} class are handled by their {@code age} property so
     * mature-ness can be read for tagged crops too.
     */
    public static final TagKey<Block> CROP = BlockTags
            .create(ResourceLocation.fromNamespaceAndPath("renristown", "crop"));

    /**
     * A block counts as a crop if it carries the crop tag or is a CropBlock, so tagged blocks of
     * other classes are tended too.
     */
    public static boolean isCrop(BlockState state) {
        return state.is(CROP) || state.getBlock() instanceof CropBlock;
    }

    /**
     * CropBlock uses its own max age; other crops are ripe once their integer "age" property
     * reaches its highest value, and a block without one is never ripe, so it is never harvested.
     */
    public static boolean isMature(BlockState state) {
        if (state.getBlock() instanceof CropBlock crop)
            return crop.isMaxAge(state);
        IntegerProperty age = ageOf(state);
        if (age == null)
            return false;
        // Example: an age property with values 0..7 gives max 7, so only age 7 counts as ripe.
        int max = age.getPossibleValues().stream().max(Integer::compareTo).orElse(0);
        return state.getValue(age) >= max;
    }

    @Nullable
    private static IntegerProperty ageOf(BlockState state) {
        for (Property<?> p : state.getProperties())
            if (p instanceof IntegerProperty ip && "age".equals(ip.getName()))
                return ip;
        return null;
    }

    /**
     * What needs doing: a mature crop to harvest, or a farmland spot to plant.
     *
     * @param preferredCrop the crop to plant on a planting task (taken from a neighbouring crop), or null — the
     *                      worker then falls back to any seed the box has.
     */
    public record Task(BlockPos pos, boolean harvest, @Nullable Block preferredCrop) {
    }

    /**
     * Scans a 25 x 25 area, 9 blocks high (dy -4..4), and returns the nearest box by squared
     * distance; on a tie the first one found is kept, because the comparison is strict.
     */
    @Nullable
    public static BlockPos findHarvestBox(ServerLevel level, BlockPos workplace) {
        BlockPos best = null;
        double bestSq = Double.MAX_VALUE;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -BOX_SEARCH_RANGE; dx <= BOX_SEARCH_RANGE; dx++)
            for (int dz = -BOX_SEARCH_RANGE; dz <= BOX_SEARCH_RANGE; dz++)
                for (int dy = -4; dy <= 4; dy++) {
                    cursor.set(workplace.getX() + dx, workplace.getY() + dy, workplace.getZ() + dz);
                    if (level.getBlockEntity(cursor) instanceof HarvestBoxBlockEntity) {
                        double dist = workplace.distSqr(cursor);
                        if (dist < bestSq) {
                            bestSq = dist;
                            // The cursor is reused for every position, so an immutable copy is
                            // stored.
                            best = cursor.immutable();
                        }
                    }
                }
        return best;
    }

    /** Finds a mature crop around the box, else a planting spot if the box has seeds; null if nothing to do. */
    @Nullable
    public static Task findTask(ServerLevel level, BlockPos box) {
        if (!(level.getBlockEntity(box) instanceof HarvestBoxBlockEntity be))
            return null;
        BlockPos harvest = null;
        BlockPos plant = null;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The harvest == null checks stop the outer loops once a ripe crop is found, because the
        // break only leaves the dy loop. Harvesting takes priority over planting.
        for (int dx = -FARM_RANGE; dx <= FARM_RANGE && harvest == null; dx++)
            for (int dz = -FARM_RANGE; dz <= FARM_RANGE && harvest == null; dz++)
                for (int dy = -2; dy <= 2; dy++) {
                    cursor.set(box.getX() + dx, box.getY() + dy, box.getZ() + dz);
                    BlockState state = level.getBlockState(cursor);
                    if (isCrop(state) && isMature(state)) {
                        harvest = cursor.immutable();
                        break;
                    }
                    // Only the first air block above farmland is kept as the planting spot.
                    if (plant == null && state.isAir()
                            && level.getBlockState(cursor.below()).getBlock() instanceof FarmBlock)
                        plant = cursor.immutable();
                }
        if (harvest != null)
            return new Task(harvest, true, null);
        // The seed check runs only after the scan, so a spot is found even when the box has no
        // seeds, and then nothing is returned.
        if (plant != null && be.hasSeed())
            return new Task(plant, false, neighboringCrop(level, plant));
        return null;
    }

    /** The crop the worker should plant at {@code plant}: the first crop found growing adjacent. */
    @Nullable
    private static Block neighboringCrop(ServerLevel level, BlockPos plant) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Checks the 8 horizontal neighbours at the same height, in dx-then-dz order.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0)
                    continue;
                cursor.set(plant.getX() + dx, plant.getY(), plant.getZ() + dz);
                BlockState state = level.getBlockState(cursor);
                if (isCrop(state))
                    return state.getBlock();
            }
        return null;
    }

    /**
     * Performs one task; returns {@code true} on success. Harvest: breaks the crop, puts seeds the box still needs
     * into the box, delivers the other drops to an adjacent chest that already holds that item (or the box
     * otherwise), and replants if the box has a seed for the crop. Plant: takes the preferred seed (or any seed)
     * from the box and sets the crop block.
     */
    public static boolean perform(ServerLevel level, BlockPos box, Task task) {
        // The world may change between findTask and perform, so the box and the block are checked
        // again here.
        if (!(level.getBlockEntity(box) instanceof HarvestBoxBlockEntity be))
            return false;
        BlockState state = level.getBlockState(task.pos());
        if (task.harvest()) {
            if (!(isCrop(state) && isMature(state)))
                return false;
            Block crop = state.getBlock();
            // Drops are computed from the saved state, and before anything is broken.
            List<ItemStack> drops = Block.getDrops(state, level, task.pos(), null);
            List<ItemStack> keep = new ArrayList<>();
            for (ItemStack d : drops) {
                // Non-edible drops the box already has enough of are thrown away; edible drops are
                // always kept.
                if (be.hasEnoughSeed(d) && !isEdible(d))
                    continue; // non-edible the box already has enough of — discard it
                keep.add(d);
            }
            // If the box cannot fit every kept drop, the crop is left standing and nothing
            // changes.
            if (!be.canFit(keep))
                return false;
            // The drops are already collected above, so letting the block drop items would
            // duplicate them.
            level.destroyBlock(task.pos(), false); // break without dropping items
            for (ItemStack d : keep) {
                // Seeds the box still needs go into the box. hasEnoughSeed is checked again for
                // each stack, so later seed stacks can go to a chest instead.
                if (HarvestBoxBlockEntity.isSeed(d) && !be.hasEnoughSeed(d)) {
                    be.insert(d);
                    continue;
                }
                if (!deliverToDedicatedChest(level, box, d)) {
                    be.insert(d); // no adjacent chest took it
                }
            }
            // If the box has no seed for this crop, the spot stays bare and is later found as a
            // planting task.
            ItemStack reserve = be.takeSeedFor(crop); // the replant
            if (!reserve.isEmpty())
                level.setBlock(task.pos(), crop.defaultBlockState(), Block.UPDATE_ALL);
            level.playSound(null, task.pos(), SoundEvents.CROP_BREAK, SoundSource.BLOCKS, 0.7f, 1.0f);
            return true;
        } else {
            // Plant only on bare farmland.
            if (!state.isAir())
                return false;
            if (!(level.getBlockState(task.pos().below()).getBlock() instanceof FarmBlock))
                return false;
            // The preferred crop's seed is tried first, then any seed.
            ItemStack seedStack = task.preferredCrop() != null ? be.takeSeedFor(task.preferredCrop()) : ItemStack.EMPTY;
            if (seedStack.isEmpty())
                seedStack = be.takeSeed(); // or any seed in the box
            if (seedStack.isEmpty())
                return false;
            if (seedStack.getItem() instanceof BlockItem bi) {
                // A seed whose block is not a crop goes back into the box and nothing is planted.
                if (!isCrop(bi.getBlock().defaultBlockState())) { // only crops, no saplings etc
                    be.insert(seedStack);
                    return false;
                }
                level.setBlock(task.pos(), bi.getBlock().defaultBlockState(), Block.UPDATE_ALL);
                level.playSound(null, task.pos(), SoundEvents.CROP_PLANTED, SoundSource.BLOCKS, 0.7f, 1.0f);
                return true;
            }
            be.insert(seedStack); // not a plantable block item — put it back
            return false;
        }
    }

    /** A food item, i.e. one with a {@code DataComponents.FOOD} component. */
    private static boolean isEdible(ItemStack s) {
        return s.get(DataComponents.FOOD) != null;
    }

    /**
     * Delivers a drop to a container adjacent to the box (6-neighborhood). Only containers that already hold the
     * same item get it, and only if the whole stack fits. Returns true if the stack was delivered.
     */
    private static boolean deliverToDedicatedChest(ServerLevel level, BlockPos box, ItemStack drop) {
        // Directions are tried in enum order; the first container that takes the whole stack wins.
        for (Direction dir : Direction.values()) {
            BlockPos p = box.relative(dir);
            if (!(level.getBlockEntity(p) instanceof Container inv))
                continue;
            // Harvest boxes are skipped here; the caller inserts into the box itself.
            if (inv instanceof HarvestBoxBlockEntity)
                continue;
            if (!alreadyHolds(inv, drop))
                continue; // not dedicated to this kind yet
            if (insertInto(inv, drop))
                return true;
        }
        return false;
    }

    private static boolean alreadyHolds(Container inv, ItemStack kind) {
        for (int i = 0; i < inv.getContainerSize(); i++)
            if (ItemStack.isSameItemSameComponents(inv.getItem(i), kind))
                return true;
        return false;
    }

    /** Puts the whole stack in or refuses; returns whether it fit. */
    private static boolean insertInto(Container inv, ItemStack stack) {
        // Each slot holds no more than the smaller of the item's and the container's stack limits.
        int max = Math.min(stack.getMaxStackSize(), inv.getMaxStackSize());
        int room = 0;
        // The first pass only counts room and changes nothing. It stops once the room is enough,
        // and an empty slot counts only if the container accepts the item there.
        for (int i = 0; i < inv.getContainerSize() && room < stack.getCount(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty()) {
                if (inv.canPlaceItem(i, stack))
                    room += max;
            } else if (ItemStack.isSameItemSameComponents(s, stack)) {
                // Math.max(0, ...) keeps an overfull slot from lowering the count.
                room += Math.max(0, Math.min(s.getMaxStackSize(), max) - s.getCount());
            }
        }
        if (room < stack.getCount())
            return false;
        // The second pass fills slots in order and shrinks the given stack, so the caller's stack
        // ends empty.
        for (int i = 0; i < inv.getContainerSize() && !stack.isEmpty(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty()) {
                if (inv.canPlaceItem(i, stack)) {
                    int put = Math.min(stack.getCount(), max);
                    ItemStack copy = stack.copy();
                    copy.setCount(put);
                    inv.setItem(i, copy);
                    stack.shrink(put);
                }
            } else if (ItemStack.isSameItemSameComponents(s, stack)) {
                int put = Math.min(stack.getCount(), Math.min(s.getMaxStackSize(), max) - s.getCount());
                if (put > 0) {
                    s.grow(put);
                    stack.shrink(put);
                }
            }
        }
        inv.setChanged();
        return true;
    }

    /**
     * Does the same checks as the planting branch of perform, but never shrinks seedStack, so the
     * caller is left to consume the seed.
     */
    public static boolean plantFrom(ServerLevel level, BlockPos pos, ItemStack seedStack) {
        if (seedStack.isEmpty())
            return false;
        if (!level.getBlockState(pos).isAir())
            return false;
        if (!(level.getBlockState(pos.below()).getBlock() instanceof FarmBlock))
            return false;
        if (seedStack.getItem() instanceof BlockItem bi) {
            if (!isCrop(bi.getBlock().defaultBlockState()))
                return false;
            level.setBlock(pos, bi.getBlock().defaultBlockState(), Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.CROP_PLANTED, SoundSource.BLOCKS, 0.7f, 1.0f);
            return true;
        }
        return false;
    }

    /** Whether a workplace type is a farming job. */
    public static boolean isFarmJob(WorkplaceType type) {
        // Only FARM_OFFICE counts as a farming job.
        return type == WorkplaceType.FARM_OFFICE;
    }
}
