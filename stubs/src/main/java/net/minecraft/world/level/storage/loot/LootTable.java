// Stand-in for Minecraft's block loot tables, written for this mod: reads data/<ns>/loot_table/blocks/<id>.json
// from the classpath; each pool rolls its number of times, and each roll picks one item entry by weight.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class LootTable {
    private record Entry(Item item, int weight) {}

    private record Pool(int rolls, List<Entry> entries) {}

    private static final Map<ResourceLocation, List<Pool>> BLOCKS = new ConcurrentHashMap<>();

    private LootTable() {}

    /** What breaking the block yields; nothing when it has no table. */
    public static List<ItemStack> blockDrops(ResourceLocation block, RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        // Unlike Minecraft, pool and entry conditions, item functions such as set_count,
        // bonus_rolls and luck-based quality are all ignored, so each successful roll adds exactly
        // one item.
        for (Pool pool : BLOCKS.computeIfAbsent(block, LootTable::read)) {
            int total = pool.entries().stream().mapToInt(Entry::weight).sum();
            for (int roll = 0; roll < pool.rolls() && total > 0; roll++) {
                int pick = random.nextInt(total);
                for (Entry e : pool.entries()) {
                    if ((pick -= e.weight()) < 0) {
                        out.add(new ItemStack(e.item()));
                        break;
                    }
                }
            }
        }
        return out;
    }

    private static List<Pool> read(ResourceLocation block) {
        String path = "data/" + block.getNamespace() + "/loot_table/blocks/" + block.getPath() + ".json";
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
            List<Pool> pools = new ArrayList<>();
            if (in == null) return pools;
            JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement p : table.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                List<Entry> entries = new ArrayList<>();
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    // Minecraft also handles tag, loot_table and composite entries; this stub
                    // skips every entry type but plain items.
                    if (!entry.get("type").getAsString().equals("minecraft:item")) continue;
                    Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()));
                    entries.add(new Entry(item, entry.has("weight") ? entry.get("weight").getAsInt() : 1));
                }
                // Minecraft accepts a number provider object such as a uniform range for rolls;
                // here it must be a plain number.
                pools.add(new Pool(pool.get("rolls").getAsInt(), entries));
            }
            return pools;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
