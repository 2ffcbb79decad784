/*
 * A wandering visitor mob whose only state beyond a plain mob is a skin index. The index sits in
 * synced entity data so the client renderer can read it. It is set by initTourist or when the
 * entity is loaded, and it is saved under the "Variant" tag. Its goals keep it afloat in water,
 * let it stroll on land, and turn its head toward nearby players or at random.
 */
package dev.bradevan.renristown.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A visitor drawn by a content town: it strolls around and looks at people. It wears one of
 * {@link #VARIANT_COUNT} skins, synced to the client for the renderer.
 */
public class TouristEntity extends PathfinderMob {
    public static final int VARIANT_COUNT = 3;

    /**
     * The accessor is defined once, in static init, against TouristEntity, so every tourist shares
     * the same data slot id.
     */
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.defineId(TouristEntity.class, EntityDataSerializers.INT);

    public TouristEntity(EntityType<? extends TouristEntity> type, Level level) {
        super(type, level);
    }

    /** Base attributes: health, walk speed and pathfinding range. */
    public static AttributeSupplier.Builder createAttributes() {
        // MAX_HEALTH 20.0 is ten hearts. FOLLOW_RANGE 32.0 limits how far, in blocks, the mob will
        // path toward a target.
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.5)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /**
     * When goals compete for the same controls, the lower number wins. Floating at 0 beats
     * strolling at 5, and looking at a player within 8 blocks (8) beats looking around at random
     * (9).
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // The 0.5 here is a multiplier on the MOVEMENT_SPEED attribute, not an absolute speed.
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.5));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The default of 0 is the first skin until initTourist or a load sets another.
        builder.define(VARIANT, 0);
    }

    /** Picks the visitor's skin. */
    public void initTourist(RandomSource random) {
        // nextInt(3) gives 0, 1 or 2, each with the same chance.
        setVariant(random.nextInt(VARIANT_COUNT));
    }

    /**
     * For example, a stored 4 becomes 1 and a stored -1 becomes 2.
     */
    private void setVariant(int index) {
        // floorMod keeps a saved value from elsewhere inside 0..2.
        this.entityData.set(VARIANT, Math.floorMod(index, VARIANT_COUNT));
    }

    public int getVariant() {
        return this.entityData.get(VARIANT);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag output) {
        super.addAdditionalSaveData(output);
        output.putInt("Variant", this.getVariant());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag input) {
        super.readAdditionalSaveData(input);
        // getInt returns 0 when the tag has no "Variant" entry, so such saves load with the first
        // skin.
        this.setVariant(input.getInt("Variant"));
    }
}
