// Stand-in for Minecraft's ItemEntity, written for this mod: an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }

    /**
     * This defines nothing here, while the game syncs the item stack to clients through entity
     * data.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.put("Item", item.save(HolderLookup.Provider.EMPTY)); }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        item = ItemStack.parseOptional(HolderLookup.Provider.EMPTY, tag.getCompound("Item"));
    }
}
