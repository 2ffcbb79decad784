// Stand-in for Minecraft's Language, written for this mod: en_us strings read from every
// assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.ClasspathResources;

/**
 * Strings load once, on the first getInstance call, from each matching classpath file; a key found
 * in two files keeps the value read last, and a file that fails to parse throws
 * IllegalStateException.
 */
public final class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            for (ClasspathResources.Entry e : ClasspathResources.find("assets/", "/lang/en_us.json")) {
                try (var reader = new InputStreamReader(e.open(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    json.entrySet().forEach(kv -> instance.strings.put(kv.getKey(), kv.getValue().getAsString()));
                } catch (Exception ex) {
                    throw new IllegalStateException("Bad language file " + e.path(), ex);
                }
            }
        }
        return instance;
    }

    public boolean has(String key) { return strings.containsKey(key); }

    public String getOrDefault(String key) { return strings.getOrDefault(key, key); }
}
