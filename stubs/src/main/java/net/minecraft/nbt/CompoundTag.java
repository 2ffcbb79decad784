// Stand-in for Minecraft's CompoundTag, written for this mod: a map-backed named tag set.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Some values are stored in other tags than the game's: booleans as int 0 or 1, floats and doubles
 * as their raw bits in int and long tags, and a UUID as an int-array tag holding two longs instead
 * of four ints; contains with a type matches only that exact id, with no any-numeric case.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        return t != null && t.getId() == type;
    }

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public Tag get(String key) { return tags.get(key); }

    public void remove(String key) { tags.remove(key); }

    public void putString(String key, String v) { tags.put(key, StringTag.valueOf(v)); }
    public void putInt(String key, int v) { tags.put(key, new NumericTag(TAG_INT, v)); }
    public void putLong(String key, long v) { tags.put(key, new NumericTag(TAG_LONG, v)); }
    public void putBoolean(String key, boolean v) { putInt(key, v ? 1 : 0); }
    public void putFloat(String key, float v) { putInt(key, Float.floatToIntBits(v)); }
    public void putDouble(String key, double v) { putLong(key, Double.doubleToLongBits(v)); }
    public void putLongArray(String key, long[] v) { tags.put(key, new ArrayTag(TAG_LONG_ARRAY, v.clone())); }

    public void putUUID(String key, UUID id) {
        tags.put(key, new ArrayTag(TAG_INT_ARRAY, new long[]{id.getMostSignificantBits(), id.getLeastSignificantBits()}));
    }

    private long number(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0L; }

    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }
    public int getInt(String key) { return (int) number(key); }
    public long getLong(String key) { return number(key); }
    public boolean getBoolean(String key) { return number(key) != 0; }
    public float getFloat(String key) { return Float.intBitsToFloat((int) number(key)); }
    public double getDouble(String key) { return Double.longBitsToDouble(number(key)); }

    public long[] getLongArray(String key) {
        return tags.get(key) instanceof ArrayTag a && a.id() == TAG_LONG_ARRAY ? a.values().clone() : new long[0];
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof ArrayTag a && a.id() == TAG_INT_ARRAY && a.values().length == 2;
    }

    public UUID getUUID(String key) {
        long[] v = ((ArrayTag) tags.get(key)).values();
        return new UUID(v[0], v[1]);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under key when its elements have the given type (an empty list also counts), else a new empty list. */
    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.size() == 0 || l.getElementType() == type)) return l;
        return new ListTag();
    }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override public String getAsString() { return tags.toString(); }

    @Override public String toString() { return getAsString(); }
}
