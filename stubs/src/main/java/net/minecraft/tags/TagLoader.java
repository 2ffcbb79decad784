// Stand-in for Minecraft's TagLoader, written for this mod: reads data/*/tags/{block,item,fluid}/*.json
// from the classpath, resolves #tag entries and skips ids the registry does not hold.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.ClasspathResources;

public final class TagLoader {
    private TagLoader() {}

    private static final Map<TagKey<?>, Set<Object>> BOUND = new HashMap<>();

    public static <T> boolean contains(TagKey<T> tag, T value) {
        Set<Object> set = BOUND.get(tag);
        return set != null && set.contains(value);
    }

    /** Loads every tag file of the block, item and fluid registries. */
    public static synchronized void loadAll() {
        BOUND.clear();
        List<ClasspathResources.Entry> files = ClasspathResources.find("data/", ".json");
        load(files, "block", BuiltInRegistries.BLOCK);
        load(files, "item", BuiltInRegistries.ITEM);
        load(files, "fluid", BuiltInRegistries.FLUID);
    }

    private static <T> void load(List<ClasspathResources.Entry> files, String dir, Registry<T> registry) {
        Map<ResourceLocation, List<String>> raw = new HashMap<>();
        for (ClasspathResources.Entry e : files) {
            String[] parts = e.path().split("/", 5); // data, ns, tags, dir, path.json
            if (parts.length < 5 || !parts[2].equals("tags") || !parts[3].equals(dir)) continue;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1], parts[4].substring(0, parts[4].length() - 5));
            try (var reader = new InputStreamReader(e.open(), StandardCharsets.UTF_8)) {
                // Files naming the same tag from several roots are always merged, because a
                // "replace" field is never read, unlike Minecraft, where replace true drops the
                // entries of earlier packs.
                List<String> values = raw.computeIfAbsent(id, k -> new java.util.ArrayList<>());
                for (JsonElement v : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                    values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
                }
            } catch (Exception ex) {
                throw new IllegalStateException("Bad tag file " + e.path(), ex);
            }
        }
        for (ResourceLocation id : raw.keySet()) {
            Set<Object> out = new HashSet<>();
            resolve(id, raw, registry, out, new HashSet<>());
            BOUND.put(TagKey.create(registry.key(), id), out);
        }
    }

    private static <T> void resolve(ResourceLocation id, Map<ResourceLocation, List<String>> raw, Registry<T> registry,
                                    Set<Object> out, Set<ResourceLocation> seen) {
        if (!seen.add(id) || !raw.containsKey(id)) return;
        for (String entry : raw.get(id)) {
            if (entry.startsWith("#")) {
                resolve(ResourceLocation.parse(entry.substring(1)), raw, registry, out, seen);
            } else if (registry.containsKey(ResourceLocation.parse(entry))) {
                out.add(registry.get(ResourceLocation.parse(entry)));
            }
        }
    }
}
