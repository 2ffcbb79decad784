package dev.bradevan.renristown.entity;

import dev.bradevan.renristown.init.ModEntities;
import dev.bradevan.renristown.town.FacilityScanner;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * An invisible seat used to make a resident sit on a bench: the resident mounts it. It removes itself once it has
 * no rider or the bench is gone.
 */
public class SeatEntity extends Entity {
    /**
     * Rider height above the bench top: low enough that the head clears the back, high enough that the bum sits on
     * the seat.
     */
    private static final double SEAT_HEIGHT = 0.4;

    public SeatEntity(EntityType<?> type, Level level) {
        super(type, level);
        // With noPhysics set, the seat does not collide or fall and stays where it was placed.
        this.noPhysics = true;
        this.setInvisible(true);
    }

    public SeatEntity(Level level, BlockPos seat) {
        this(ModEntities.SEAT.get(), level);
        // The seat is centred on the block and sits SEAT_HEIGHT above the block's lower face.
        this.setPos(seat.getX() + 0.5, seat.getY() + SEAT_HEIGHT, seat.getZ() + 0.5);
    }

    /**
     * The still-free seat at this bench tile, summoned on demand if none exists. `null` if someone already sits
     * here.
     */
    public static SeatEntity claim(Level level, BlockPos seat) {
        // Only the first seat found near the block is checked; if it has a rider, the method
        // returns null.
        List<SeatEntity> near = level.getEntitiesOfClass(SeatEntity.class, new AABB(seat).inflate(0.3));
        if (!near.isEmpty()) {
            SeatEntity existing = near.get(0);
            return existing.getPassengers().isEmpty() ? existing : null;
        }
        SeatEntity fresh = new SeatEntity(level, seat);
        // A new seat has no rider, and tick removes riderless seats, so the caller must mount it
        // before the next server tick.
        level.addFreshEntity(fresh);
        return fresh;
    }

    @Override
    public void tick() {
        super.tick();
        // The seat is only removed on the server; the client follows the server.
        if (this.level().isClientSide)
            return;
        if (this.getPassengers().isEmpty()) {
            this.discard();
            return;
        }
        // Eject the rider and remove the seat once the bench is gone.
        BlockPos seat = this.blockPosition();
        // blockPosition floors y + 0.4 to the bench block itself, so this checks the bench.
        if (!this.level().getBlockState(seat).is(FacilityScanner.PARK_SEAT)) {
            this.ejectPassengers();
            this.discard();
        }
    }

    /** The rider sits at this entity's origin. */
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0, 0, 0);
    }

    @Override
    public boolean shouldBeSaved() {
        // Seats are not saved, so none are left behind after a reload.
        return false; // ephemeral — recreated on demand by claim
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
