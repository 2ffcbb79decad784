// Stand-in for Minecraft's Villager, written for this mod: a villager with a profession, maybe a baby.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    private VillagerData data = new VillagerData(VillagerProfession.NONE);
    private boolean baby;

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    public VillagerData getVillagerData() { return data; }

    public void setVillagerData(VillagerData data) { this.data = data; }

    @Override public boolean isBaby() { return baby; }

    public void setBaby(boolean baby) {
        this.baby = baby;
        refreshDimensions();
    }

    /**
     * Only the baby flag is saved here, while the game also saves the villager data and stores
     * babyhood as age.
     */
    @Override public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Baby", baby);
    }

    @Override public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setBaby(tag.getBoolean("Baby"));
    }
}
