// Stand-in for Minecraft's DimensionDataStorage, written for this mod: a level's SavedData by name, read from the
// save's tags on first use and written back on save.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final CompoundTag saved;

    public DimensionDataStorage(CompoundTag saved) { this.saved = saved; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData d = cache.get(name);
        if (d == null) {
            d = saved.contains(name)
                    ? factory.deserializer().apply(saved.getCompound(name).getCompound("data"), HolderLookup.Provider.EMPTY)
                    : factory.constructor().get();
            cache.put(name, d);
        }
        return (T) d;
    }

    /** Every SavedData in use (and those read but not touched), as tags. */
    public CompoundTag save() {
        CompoundTag out = saved.copy();
        cache.forEach((name, d) -> {
            CompoundTag wrap = new CompoundTag();
            wrap.put("data", d.save(new CompoundTag(), HolderLookup.Provider.EMPTY));
            out.put(name, wrap);
            d.setDirty(false);
        });
        return out;
    }
}
