// Stand-in for Minecraft's Level, written for this mod: a flat world (grass at y 63 over dirt and stone, air
// above) with placed blocks stored over it, block entities, and the entities living in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("overworld"));
    public static final int MIN_Y = -64, MAX_Y = 319, SURFACE_Y = 63;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final Map<Long, BlockState> placed = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private int maxPlacedY = SURFACE_Y;

    protected Level(boolean clientSide) { this.isClientSide = clientSide; }

    public boolean isClientSide() { return isClientSide; }

    /**
     * Fixed here: every level reports the overworld key, whichever world it stands for.
     */
    public ResourceKey<Level> dimension() { return OVERWORLD; }

    @Nullable public abstract MinecraftServer getServer();

    public abstract long getGameTime();

    public abstract long getDayTime();

    public abstract List<? extends Player> players();

    // ---- blocks ----
    private static BlockState terrain(int y) {
        if (y == SURFACE_Y) return Blocks.GRASS_BLOCK.defaultBlockState();
        if (y < SURFACE_Y && y >= SURFACE_Y - 3) return Blocks.DIRT.defaultBlockState();
        if (y < SURFACE_Y && y >= MIN_Y) return Blocks.STONE.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    /**
     * Above or below the build height this gives plain air, where Minecraft gives void air.
     */
    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = placed.get(pos.asLong());
        return s != null ? s : terrain(pos.getY());
    }

    /**
     * Always true here; Minecraft answers false outside the build height or where the chunk is not
     * loaded.
     */
    public boolean isLoaded(BlockPos pos) { return true; }

    /** Stores the new state first, then runs the old state's onRemove and the new one's onPlace. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < MIN_Y || pos.getY() > MAX_Y) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        long key = pos.asLong();
        if (state == terrain(pos.getY())) placed.remove(key); else placed.put(key, state);
        maxPlacedY = Math.max(maxPlacedY, pos.getY());
        // Of the flags only 64, the piston-move bit, is read; no neighbour updates, shape updates
        // or client syncing follow, unlike Minecraft, where bits 1 and 2 of flags drive those.
        old.getBlock().removed(old, this, pos, state, (flags & 64) != 0);
        BlockEntity be = blockEntities.get(key);
        if (be != null) be.setChanged();
        else if (state.getBlock() instanceof EntityBlock eb) addBlockEntity(eb.newBlockEntity(pos.immutable(), state));
        state.getBlock().placed(state, this, pos.immutable(), old, (flags & 64) != 0);
        return true;
    }

    protected void addBlockEntity(@Nullable BlockEntity be) {
        if (be == null) return;
        be.setLevel(this);
        blockEntities.put(be.getBlockPos().asLong(), be);
    }

    public boolean removeBlock(BlockPos pos, boolean moved) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (moved ? 64 : 0));
    }

    /** Breaks a block, dropping its items at the spot when asked. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop && this instanceof ServerLevel sl) {
            for (ItemStack s : Block.getDrops(state, sl, pos, getBlockEntity(pos))) {
                // Drops land exactly at the block's centre with no random spread; Minecraft
                // scatters them a little and also plays the break effect.
                addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, s));
            }
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Nullable @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }

    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos.asLong()); }

    /** Open sky: nothing that blocks motion above the position. */
    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y <= maxPlacedY; y++) {
            if (getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).blocksMotion()) return false;
        }
        return true;
    }

    /** The y just above the highest block that counts for the heightmap type. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = maxPlacedY; y >= MIN_Y; y--) {
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        }
        return MIN_Y;
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** Stand-in plumbing: the blocks placed over the flat terrain, by packed position. */
    public Map<Long, BlockState> placedBlocks() { return placed; }

    // ---- entities ----
    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** Stand-in plumbing: an entity was discarded or died. */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e.getType() == type && e.getBoundingBox().intersects(box) && filter.test((T) e)) out.add((T) e);
        }
        return out;
    }

    /**
     * Empty here, so no sound reaches anyone, whereas Minecraft plays it to players near pos other
     * than except.
     */
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
