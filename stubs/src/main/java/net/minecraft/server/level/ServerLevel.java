// Stand-in for Minecraft's ServerLevel, written for this mod: the server's world, with time, saved data, POI
// look-ups, entity ticking, and a log of the sounds and particles it sends.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Sounds and particles are only appended to the public sounds and particles lists, and nothing
 * reaches any client; once a list holds 20000 entries, its oldest 10000 are dropped before the
 * next is added. The broadcast sendParticles returns the count of every player in the level
 * whatever their distance, and the per-player one always returns true, where the game counts or
 * reports only players in range. players() builds a new list from the entities on each call, and
 * getEntity and getEntities scan every entity. Saved blocks keep their properties as strings; a
 * saved value that matches no possible value leaves that property at its default.
 */
public class ServerLevel extends Level {
    /** A sound the level sent. */
    public record SentSound(BlockPos pos, SoundEvent sound) {}

    /** Particles the level sent, to everyone or to one player. */
    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, @Nullable ServerPlayer to) {}

    private static final int LOG_LIMIT = 20000;

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final PoiManager poiManager = new PoiManager(this);
    private long gameTime, dayTime;
    public final List<SentSound> sounds = new ArrayList<>();
    public final List<SentParticles> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, CompoundTag save) {
        super(false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(save.getCompound("data"));
        this.gameTime = save.getLong("GameTime");
        this.dayTime = save.getLong("DayTime");
        ListTag blocks = save.getList("Blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.getCompound(i);
            setBlock(BlockPos.of(b.getLong("Pos")), stateFromTag(b), Block.UPDATE_ALL | 64);
        }
        ListTag bes = save.getList("BlockEntities", Tag.TAG_COMPOUND);
        for (int i = 0; i < bes.size(); i++) {
            BlockEntity be = getBlockEntity(BlockPos.of(bes.getCompound(i).getLong("Pos")));
            if (be != null) be.loadWithComponents(bes.getCompound(i), HolderLookup.Provider.EMPTY);
        }
        ListTag ents = save.getList("Entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < ents.size(); i++) EntityType.create(ents.getCompound(i), this).ifPresent(this::addFreshEntity);
    }

    @Override public MinecraftServer getServer() { return server; }

    @Override public long getGameTime() { return gameTime; }

    @Override public long getDayTime() { return dayTime; }

    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public PoiManager getPoiManager() { return poiManager; }

    @Nullable public Entity getEntity(@Nullable UUID id) {
        if (id == null) return null;
        for (Entity e : entities) if (e.getUUID().equals(id)) return e;
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntities(EntityType<T> type, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) if (e.getType() == type && filter.test((T) e)) out.add((T) e);
        return out;
    }

    @Override public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        log(sounds, new SentSound(pos.immutable(), sound));
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        log(particles, new SentParticles(type, x, y, z, count, null));
        return players().size();
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T type, boolean force, double x, double y, double z,
                                                             int count, double dx, double dy, double dz, double speed) {
        log(particles, new SentParticles(type, x, y, z, count, player));
        return true;
    }

    private static <T> void log(List<T> list, T entry) {
        if (list.size() >= LOG_LIMIT) list.subList(0, LOG_LIMIT / 2).clear();
        list.add(entry);
    }

    /** Stand-in plumbing: one tick of time. */
    public void advanceTime() {
        gameTime++;
        dayTime++;
    }

    /** Stand-in plumbing: ticks every entity present at the start of the tick. */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved()) e.tick();
    }

    /** Stand-in plumbing: blocks, block entities, saved data and saved entities as tags. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("GameTime", gameTime);
        tag.putLong("DayTime", dayTime);
        ListTag blocks = new ListTag();
        placed.forEach((pos, state) -> {
            CompoundTag b = stateToTag(state);
            b.putLong("Pos", pos);
            blocks.add(b);
        });
        tag.put("Blocks", blocks);
        ListTag bes = new ListTag();
        for (BlockEntity be : blockEntities.values()) bes.add(be.saveWithFullMetadata(HolderLookup.Provider.EMPTY));
        tag.put("BlockEntities", bes);
        ListTag ents = new ListTag();
        for (Entity e : entities) {
            CompoundTag t = new CompoundTag();
            if (e.save(t)) ents.add(t);
        }
        tag.put("Entities", ents);
        tag.put("data", dataStorage.save());
        return tag;
    }

    private static CompoundTag stateToTag(BlockState state) {
        CompoundTag t = new CompoundTag();
        t.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        CompoundTag props = new CompoundTag();
        for (Property<?> p : state.getProperties()) props.putString(p.getName(), String.valueOf(state.getValue(p)));
        t.put("Properties", props);
        return t;
    }

    private static BlockState stateFromTag(CompoundTag t) {
        BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(t.getString("Name"))).defaultBlockState();
        CompoundTag props = t.getCompound("Properties");
        for (Property<?> p : state.getProperties()) state = withValue(state, p, props.getString(p.getName()));
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> p, String value) {
        for (T v : p.getPossibleValues()) if (String.valueOf(v).equals(value)) return state.setValue(p, v);
        return state;
    }
}
