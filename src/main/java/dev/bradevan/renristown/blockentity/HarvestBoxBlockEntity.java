package dev.bradevan.renristown.blockentity;

import dev.bradevan.renristown.entity.FarmWork;
import dev.bradevan.renristown.init.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The farm's chest: 27 slots a player stocks with seeds and opens like a chest. A farm worker takes
 * seeds from it to plant, and stores the harvest in it.
 */
public class HarvestBoxBlockEntity extends BlockEntity implements Container, MenuProvider {
    private static final int SIZE = 27;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    public HarvestBoxBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HARVEST_BOX.get(), pos, state);
    }

    /** A seed is a block item that plants a crop, e.g. wheat seeds or a carrot. */
    public static boolean isSeed(ItemStack stack) {
        return stack.getItem() instanceof BlockItem bi && FarmWork.isCrop(bi.getBlock().defaultBlockState());
    }

    public boolean hasSeed() {
        return items.stream().anyMatch(HarvestBoxBlockEntity::isSeed);
    }

    /** Whether the box already holds a full stack's worth of this item, counted over all slots. */
    public boolean hasEnoughSeed(ItemStack kind) {
        int held = 0;
        for (ItemStack s : items) {
            if (ItemStack.isSameItemSameComponents(s, kind)) held += s.getCount();
        }
        return held >= kind.getMaxStackSize();
    }

    /** Takes up to max items of the first seed stack found; empty when the box has no seed. */
    public ItemStack takeSeeds(int max) {
        return take(HarvestBoxBlockEntity::isSeed, max);
    }

    /** Takes one seed that plants this crop, or EMPTY. */
    public ItemStack takeSeedFor(Block crop) {
        return take(s -> s.getItem() instanceof BlockItem bi && bi.getBlock() == crop, 1);
    }

    /** Takes one seed of any crop, or EMPTY. */
    public ItemStack takeSeed() {
        return take(HarvestBoxBlockEntity::isSeed, 1);
    }

    private ItemStack take(Predicate<ItemStack> match, int max) {
        for (ItemStack s : items) {
            if (!s.isEmpty() && match.test(s)) {
                setChanged();
                // split shrinks the slot's stack in place and returns what was taken.
                return s.split(max);
            }
        }
        return ItemStack.EMPTY;
    }

    /** Whether all the stacks together would fit; the box is not changed. */
    public boolean canFit(List<ItemStack> stacks) {
        List<ItemStack> trial = new ArrayList<>(items.size());
        for (ItemStack s : items) trial.add(s.copy());
        for (ItemStack s : stacks) {
            ItemStack rest = s.copy();
            merge(trial, rest);
            if (!rest.isEmpty()) return false;
        }
        return true;
    }

    /** Puts the stack into the box, shrinking it by what fit; any rest is left in the stack. */
    public void insert(ItemStack stack) {
        merge(items, stack);
        setChanged();
    }

    /** Tops up matching stacks first, then fills empty slots. */
    private static void merge(List<ItemStack> slots, ItemStack stack) {
        for (ItemStack s : slots) {
            if (stack.isEmpty()) return;
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                int put = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                if (put > 0) {
                    s.grow(put);
                    stack.shrink(put);
                }
            }
        }
        for (int i = 0; i < slots.size() && !stack.isEmpty(); i++) {
            if (slots.get(i).isEmpty()) {
                slots.set(i, stack.split(stack.getMaxStackSize()));
            }
        }
    }

    // ── Container ──

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        setChanged();
        return ContainerHelper.removeItem(items, slot, count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    /** As a chest: usable while the box stands and the player is within reach of it. */
    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        items.clear();
    }

    // ── saving ──

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
    }

    // ── MenuProvider: the box opens as a plain three-row chest ──

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.renristown.harvest_box");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return ChestMenu.threeRows(id, inv, this);
    }
}
