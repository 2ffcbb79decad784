/*
 * Registers four menu types under the renristown namespace, one each for the town hall, research,
 * shop and warehouse menus.
 */
package dev.bradevan.renristown.init;

import dev.bradevan.renristown.gui.ResearchMenu;
import dev.bradevan.renristown.gui.ShopMenu;
import dev.bradevan.renristown.gui.TownHallMenu;
import dev.bradevan.renristown.gui.WarehouseMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "renristown");

    /**
     * IMenuTypeExtension.create wraps a factory that also receives a buffer of extra data from the
     * server. Each menu class therefore needs a constructor taking the window id, the player
     * inventory and that buffer.
     */
    public static final Supplier<MenuType<TownHallMenu>> TOWN_HALL_MENU =
            MENUS.register("town_hall_menu", () -> IMenuTypeExtension.create(TownHallMenu::new));

    public static final Supplier<MenuType<ResearchMenu>> RESEARCH_MENU =
            MENUS.register("research_menu", () -> IMenuTypeExtension.create(ResearchMenu::new));

    public static final Supplier<MenuType<ShopMenu>> SHOP_MENU =
            MENUS.register("shop_menu", () -> IMenuTypeExtension.create(ShopMenu::new));

    public static final Supplier<MenuType<WarehouseMenu>> WAREHOUSE_MENU =
            MENUS.register("warehouse_menu", () -> IMenuTypeExtension.create(WarehouseMenu::new));
}
