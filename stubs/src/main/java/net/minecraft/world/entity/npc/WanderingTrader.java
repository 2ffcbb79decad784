// Stand-in for Minecraft's WanderingTrader, written for this mod: a trader who leaves after a delay.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class WanderingTrader extends PathfinderMob {
    private int despawnDelay;

    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) { super(type, level); }

    public void setDespawnDelay(int ticks) { this.despawnDelay = ticks; }

    @Override public void tick() {
        super.tick();
        // The countdown runs even while trading here, while the game pauses it when a player is
        // trading.
        if (!level().isClientSide && despawnDelay > 0 && --despawnDelay == 0) discard();
    }

    @Override public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("DespawnDelay", despawnDelay);
    }

    @Override public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        despawnDelay = tag.getInt("DespawnDelay");
    }
}
