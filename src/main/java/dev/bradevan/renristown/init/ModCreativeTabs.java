/*
 * Defines the mod's one creative tab with a deferred register. The tab is built lazily from a
 * supplier with a literal title, the town hall block as its icon, and a fixed, hand-kept list of
 * the mod's blocks and items.
 */
package dev.bradevan.renristown.init;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "renristown");

    /**
     * The title is a literal rather than a translation key, so it reads the same in every
     * language. The tab builder, the icon lambda and the display lambda all run after
     * registration, so every get() below resolves an already-registered entry.
     */
    public static final Supplier<CreativeModeTab> RENRISTOWN_TAB = CREATIVE_TABS.register("renristown_tab",
            () -> CreativeModeTab.builder()
                    .title(Component.literal("Bradevan's Town"))
                    .icon(() -> new ItemStack(ModBlocks.TOWN_HALL.get()))
                    .displayItems((params, output) -> {
                        // Entries show in the tab in the order they are accepted, so moving a line
                        // moves that entry. A new block or item stays out of this tab until an
                        // accept call for it is added to this list.
                        output.accept(ModBlocks.TOWN_HALL.get());
                        output.accept(ModItems.INVITATION.get());
                        output.accept(ModItems.GUIDE.get());
                        output.accept(ModBlocks.STREET_LAMP.get());
                        output.accept(ModBlocks.FOUNTAIN.get());
                        output.accept(ModBlocks.TOWN_MONUMENT.get());
                        output.accept(ModBlocks.STATUE.get());
                        output.accept(ModBlocks.PLANTER.get());
                        output.accept(ModBlocks.FARM_OFFICE.get());
                        output.accept(ModBlocks.HARVEST_BOX.get());
                        output.accept(ModBlocks.RANCH.get());
                        output.accept(ModBlocks.FISHERY.get());
                        output.accept(ModBlocks.LUMBER_CAMP.get());
                        output.accept(ModBlocks.MINE_OFFICE.get());
                        output.accept(ModBlocks.SAWMILL.get());
                        output.accept(ModBlocks.SMELTER.get());
                        output.accept(ModBlocks.BAKERY.get());
                        output.accept(ModBlocks.FURNITURE_WORKSHOP.get());
                        output.accept(ModBlocks.SMITHY.get());
                        output.accept(ModBlocks.WAREHOUSE.get());
                        output.accept(ModBlocks.CLINIC.get());
                        output.accept(ModBlocks.GUARD_POST.get());
                        output.accept(ModBlocks.PARK.get());
                        output.accept(ModBlocks.BATHHOUSE.get());
                        output.accept(ModBlocks.RESEARCH_LAB.get());
                        output.accept(ModBlocks.GENERAL_STORE.get());
                        // The range antenna block is listed among the blocks and ahead of the two
                        // tool items, which end the tab.
                        output.accept(ModBlocks.RANGE_ANTENNA.get());
                        output.accept(ModItems.RANGE_CHECKER.get());
                        output.accept(ModItems.ZONING_TOOL.get());
                    })
                    .build());
}
