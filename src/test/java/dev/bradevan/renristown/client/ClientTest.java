/*
 * Checks the client-side results of town play through a test world: nameplates chosen by a render
 * event, tourists brought by the daily pass and their skins, the guide book, item tooltips and the
 * creative tab. Each test builds its own world, acts through the player or server ticks, then
 * reads back what the client would draw or hold.
 */
package dev.bradevan.renristown.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.entity.ResidentEntity;
import dev.bradevan.renristown.entity.TouristEntity;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.init.ModCreativeTabs;
import dev.bradevan.renristown.init.ModEntities;
import dev.bradevan.renristown.init.ModItems;
import dev.bradevan.renristown.town.ServiceType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

import org.junit.jupiter.api.Test;

/** Jobs 23 to 25: nameplates, tourists and skins, the guide, tooltips and the creative tab. */
class ClientTest {
    /**
     * Reset on the level's random just before the daily pass, so every pass rolls the same tourist
     * outcome.
     */
    private static final long SEED = 4640;
    /**
     * JUnit makes a new instance for each test, so each test starts from its own empty world.
     */
    private final TestWorld w = new TestWorld();

    /**
     * Creates the entity, puts it at height 64 with zero yaw and pitch, then adds it to the level.
     */
    private <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T e = type.create(w.level);
        e.moveTo(x, 64, z, 0, 0);
        w.level.addFreshEntity(e);
        return e;
    }

    /**
     * Returns null unless the event explicitly allows rendering; both the default and the denied
     * state count as no nameplate.
     */
    private String label(Entity e) {
        RenderNameTagEvent event = w.client.renderNameTag(e);
        return event.getCanRender() == TriState.TRUE ? event.getContent().getString() : null;
    }

    @Test
    void nameplatesForTalkingResidentsTradersAndJoblessVillagersNearby() {
        w.foundTown();
        ResidentEntity r = w.resident(10, 0);
        // A resident with no current line shows nothing; once it says a line, the translated text
        // becomes its nameplate.
        assertEquals(null, label(r));
        r.say("smalltalk.renristown.easygoing.talk.0");
        assertEquals("What a lovely day.", label(r));
        assertEquals("Wandering Trader", label(spawn(EntityType.WANDERING_TRADER, 3, 3)));
        // Only an adult, unnamed, jobless villager near the town earns the work-seeking label; the
        // farmer, the baby, the named one and the one at x 14, farther out than the rest, all show
        // none.
        assertEquals("Looking for work", label(spawn(EntityType.VILLAGER, -3, 3)));
        Villager farmer = spawn(EntityType.VILLAGER, 3, -3), baby = spawn(EntityType.VILLAGER, 2, 2);
        farmer.setVillagerData(new VillagerData(VillagerProfession.FARMER));
        baby.setBaby(true);
        Villager named = spawn(EntityType.VILLAGER, 1, 1);
        named.setCustomName(Component.literal("Bob"));
        for (Entity e : List.of(farmer, baby, named, spawn(EntityType.VILLAGER, 14, 0))) assertEquals(null, label(e));
    }

    @Test
    void touristsComeToAContentTownAtMostFourWithTheirSkins() {
        w.foundTown();
        w.resident(10, 0);
        w.town().addService(new BlockPos(0, 64, 20), ServiceType.PARK);
        w.server.tick(600); // the first daily pass only notes the day
        // Day one's pass is expected to bring exactly one tourist.
        assertEquals(1, dailyPassTourists(1));
        for (int i = 0; i < 3; i++) spawn(ModEntities.TOURIST.get(), 2, i);
        // With three more spawned there are already four, and the day-two pass adds none beyond
        // that cap.
        assertEquals(4, dailyPassTourists(2));
        Set<String> skins = new HashSet<>();
        // Tourist variants are set through saved data under the key Variant, resident variants
        // through the setter; seven distinct texture paths from 3 + 4 variants means no two share
        // a skin.
        for (int v = 0; v < 3; v++) {
            TouristEntity t = ModEntities.TOURIST.get().create(w.level);
            CompoundTag tag = new CompoundTag();
            tag.putInt("Variant", v);
            t.load(tag);
            skins.add(w.client.getEntityRenderDispatcher().getRenderer(t).getTextureLocation(t).toString());
        }
        for (int v = 0; v < 4; v++) {
            ResidentEntity r = ModEntities.RESIDENT.get().create(w.level);
            r.setVariant(v);
            skins.add(w.client.getEntityRenderDispatcher().getRenderer(r).getTextureLocation(r).toString());
        }
        assertEquals(7, skins.size());
    }

    /** The town's daily pass on that day, with the same rolls each time; the tourists then in the world. */
    private int dailyPassTourists(int day) {
        // Jumps to the start of the given day, so the pass sees a new day.
        w.level.setDayTime(day * 24000L);
        // The pass is expected on the 600th tick after the day starts, so the seed is set after
        // 599 ticks and only the deciding tick runs with it.
        w.server.tick(599);
        w.level.random.setSeed(SEED);
        w.server.tick();
        // Counts tourists in a box reaching 200 blocks from the hall in every direction.
        return w.level.getEntitiesOfClass(TouristEntity.class, new AABB(w.town().getHallPos()).inflate(200)).size();
    }

    @Test
    void guideOpensTheBookAndToolsShowTooltipsAndTheTabListsEveryEntryInOrder() {
        w.hold(ModItems.GUIDE.get());
        w.player.useItem();
        BookViewScreen book = assertInstanceOf(BookViewScreen.class, w.client.screen);
        // Using the guide is expected to open a six-page book whose first rendered page begins
        // with Founding.
        assertEquals(6, book.getBookAccess().getPageCount());
        GuiGraphics g = new GuiGraphics();
        book.render(g, 0, 0, 0f);
        assertTrue(String.join(" ", g.strings()).startsWith("Founding"), g.strings().toString());
        // Line counts per tool: 2 for the invitation, 2 for the range checker and 4 for the zoning
        // tool, whose second line is checked word for word below.
        assertEquals(List.of(2, 2, 4), List.of(ModItems.INVITATION.get(), ModItems.RANGE_CHECKER.get(), ModItems.ZONING_TOOL.get())
                .stream().map(this::tooltip).map(List::size).toList());
        assertEquals("Click two blocks to mark a zone", tooltip(ModItems.ZONING_TOOL.get()).get(1));
        List<Item> tab = ModCreativeTabs.RENRISTOWN_TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList();
        List<Item> ours = new ArrayList<>();
        // Every registered item in the mod's namespace, in registry order.
        BuiltInRegistries.ITEM.stream().filter(i -> "renristown".equals(BuiltInRegistries.ITEM.getKey(i).getNamespace())).forEach(ours::add);
        assertEquals(Set.copyOf(ours), Set.copyOf(tab));
        // Equal sets plus equal sizes mean the tab lists each mod item exactly once, with no
        // duplicates or extras.
        assertEquals(ours.size(), tab.size());
        // Order is fixed at both ends: the town hall's item first and the zoning tool last.
        assertEquals(ModBlocks.TOWN_HALL.get().asItem(), tab.get(0));
        assertEquals(ModItems.ZONING_TOOL.get(), tab.get(tab.size() - 1));
    }

    private List<String> tooltip(Item item) {
        List<Component> lines = new ArrayList<>();
        // Uses an empty context and the normal flag, so only the plain hover lines are collected,
        // as strings.
        item.appendHoverText(new ItemStack(item), Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }
}
