// Stand-in for Minecraft's Entity, written for this mod: position, rotation, name, riding, synced data,
// save and load of anything that lives in a level.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    protected UUID uuid = UUID.randomUUID();
    public int tickCount;
    public boolean noPhysics;
    private double x, y, z;
    private float yRot, xRot;
    private boolean invisible, shiftKeyDown, customNameVisible;
    @Nullable private Component customName;
    private boolean removed;
    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private EntityDimensions dimensions;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    /** Called when a synced value changes. */
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    @Nullable public MinecraftServer getServer() { return level.getServer(); }

    public UUID getUUID() { return uuid; }

    /** The registries that save code reads items through; the stand-in's items need none. */
    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.EMPTY; }

    public RandomSource getRandom() { return random; }

    public void tick() {
        tickCount++;
        if (vehicle != null) {
            Vec3 seat = vehicle.getPassengerAttachmentPoint(this, vehicle.dimensions, 1.0f);
            setPos(vehicle.getX() + seat.x, vehicle.getY() + seat.y, vehicle.getZ() + seat.z);
        }
    }

    // ---- position ----
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public Direction getDirection() { return Direction.fromYRot(yRot); }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public AABB getBoundingBox() {
        double hw = dimensions.width() / 2.0;
        return new AABB(x - hw, y, z - hw, x + hw, y + dimensions.height(), z + hw);
    }

    public void refreshDimensions() { this.dimensions = type.getDimensions().scale(isBabyScale() ? 0.5f : 1.0f); }

    protected boolean isBabyScale() { return false; }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    // ---- flags and names ----
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    @Nullable public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(@Nullable Component name) { this.customName = name; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }

    public Component getName() { return customName != null ? customName : type.getDescription(); }

    public Component getDisplayName() { return getName(); }

    public void sendSystemMessage(Component message) {}

    /**
     * This stub plays at the block position with the NEUTRAL source, while Minecraft's Entity uses
     * its exact coordinates and its own sound source, and stays quiet when silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, blockPosition(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    // ---- life ----
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }

    public void discard() { setRemoved(); }

    protected void setRemoved() {
        if (removed) return;
        removed = true;
        ejectPassengers();
        if (vehicle != null) stopRiding();
        level.removeEntity(this);
    }

    /**
     * Only removal stops saving in this stub; Minecraft's Entity also declines to save a
     * passenger.
     */
    public boolean shouldBeSaved() { return !removed; }

    // ---- riding ----
    public boolean isPassenger() { return vehicle != null; }
    @Nullable public Entity getVehicle() { return vehicle; }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    public boolean startRiding(Entity vehicle) {
        // This stub refuses an entity that is already riding, while Minecraft's startRiding first
        // dismounts it from its current vehicle.
        if (vehicle == this || this.vehicle != null) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity v = vehicle;
            vehicle = null;
            v.passengers.remove(this);
        }
    }

    public void ejectPassengers() {
        for (Entity p : List.copyOf(passengers)) p.stopRiding();
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0, dimensions.height(), 0);
    }

    // ---- saving ----
    /** Writes id, position, names and the entity's own data; false when it is not to be saved. */
    public boolean save(CompoundTag tag) {
        if (!shouldBeSaved()) return false;
        // This stub uses separate X, Y, Z and YRot keys, drops XRot and saves the name as plain
        // text; Minecraft writes Pos and Rotation lists and a JSON name, so these tags do not
        // match real saves.
        tag.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putFloat("YRot", yRot);
        tag.putUUID("UUID", uuid);
        if (customName != null) tag.putString("CustomName", customName.getString());
        tag.putBoolean("CustomNameVisible", customNameVisible);
        tag.putBoolean("Invisible", invisible);
        addAdditionalSaveData(tag);
        return true;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        yRot = tag.getFloat("YRot");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        customNameVisible = tag.getBoolean("CustomNameVisible");
        invisible = tag.getBoolean("Invisible");
        readAdditionalSaveData(tag);
    }
}
