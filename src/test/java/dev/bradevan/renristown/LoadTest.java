/*
 * Checks that loading the mod fills each registry with exactly the expected number of its own
 * entries and binds the client and server pieces that depend on them. Building the TestWorld does
 * the loading, so it must come first; the rest creates a resident, then checks its renderer, the
 * four menu screens, the town command and a line in the game log.
 */
package dev.bradevan.renristown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.entity.ResidentEntity;
import dev.bradevan.renristown.init.ModEntities;
import dev.bradevan.renristown.init.ModMenuTypes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;

/** Job 1: the mod loads through the launcher's code and every register fills. */
class LoadTest {
    /**
     * Counts the registry entries whose key namespace is "renristown"; the cast to
     * Registry<Object> lets getKey take a value streamed from a wildcard registry.
     */
    private static long ours(Registry<?> registry) {
        return registry.stream().filter(v -> "renristown".equals(((Registry<Object>) registry).getKey(v).getNamespace())).count();
    }

    @Test
    void loadFillsRegistersAndBindsClient() throws Exception {
        TestWorld w = new TestWorld();
        // These counts are exact, so adding or removing any block, item or other registration
        // means changing the matching number.
        assertEquals(27, ours(BuiltInRegistries.BLOCK));
        assertEquals(29, ours(BuiltInRegistries.ITEM));
        assertEquals(3, ours(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(1, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(1, ours(BuiltInRegistries.POINT_OF_INTEREST_TYPE));
        assertEquals(4, ours(BuiltInRegistries.MENU));
        assertEquals(1, ours(BuiltInRegistries.CREATIVE_MODE_TAB));
        // The resident is only created, not added to the level, and must start at 20 health.
        ResidentEntity resident = ModEntities.RESIDENT.get().create(w.level);
        assertEquals(20.0f, resident.getHealth());
        assertNotNull(w.client.getEntityRenderDispatcher().getRenderer(resident));
        // Each of the four menu types needs a screen constructor bound on the client, or opening
        // that menu would have no screen.
        Stream.of(ModMenuTypes.TOWN_HALL_MENU, ModMenuTypes.RESEARCH_MENU, ModMenuTypes.SHOP_MENU, ModMenuTypes.WAREHOUSE_MENU)
                .forEach(t -> assertNotNull(MenuScreens.getConstructor(t.get())));
        assertNotNull(w.server.getCommands().getDispatcher().getRoot().getChild("town"));
        // The test reads the log file from the target folder directly, so it only passes if the
        // run writes its log there and that line is in it.
        assertTrue(Files.readString(Path.of("target/game.log")).contains("クラス先読み 39/39"));
    }
}
