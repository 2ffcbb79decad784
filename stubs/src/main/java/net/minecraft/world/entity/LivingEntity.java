// Stand-in for Minecraft's LivingEntity, written for this mod: health, attributes, hands and sleeping.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private float health;
    private boolean dead;
    @Nullable private BlockPos sleepingPos;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.health = (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public float getHealth() { return health; }

    @Override public boolean isAlive() { return super.isAlive() && !dead && health > 0; }

    public boolean isBaby() { return false; }

    @Override protected boolean isBabyScale() { return isBaby(); }

    @Override public void tick() {
        super.tick();
        aiStep();
    }

    public void aiStep() {
        if (!level().isClientSide) serverAiStep();
    }

    protected void serverAiStep() {}

    /** Takes damage; at zero health the entity dies. */
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        // This stub takes the full amount with no armor, invulnerability time or events, unlike
        // Minecraft's LivingEntity.
        health = Math.max(0, health - amount);
        if (health <= 0) die(source);
        return true;
    }

    public void kill() { hurt(new DamageSource("genericKill"), Float.MAX_VALUE); }

    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        // This stub removes the entity at once, whereas Minecraft's LivingEntity lingers for its
        // death animation before removal.
        setRemoved();
    }

    // ---- hands ----
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    // ---- sleeping ----
    public void startSleeping(BlockPos bedPos) {
        this.sleepingPos = bedPos;
        setPos(bedPos.getX() + 0.5, bedPos.getY() + 0.6875, bedPos.getZ() + 0.5);
    }

    public void stopSleeping() { this.sleepingPos = null; }

    public boolean isSleeping() { return sleepingPos != null; }

    @Override public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        // This stub packs the bed into one long, while Minecraft saves it as SleepingX, SleepingY
        // and SleepingZ ints.
        if (sleepingPos != null) tag.putLong("SleepingPos", sleepingPos.asLong());
    }

    @Override public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        sleepingPos = tag.contains("SleepingPos") ? BlockPos.of(tag.getLong("SleepingPos")) : null;
    }
}
