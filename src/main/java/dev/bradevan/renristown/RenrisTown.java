/*
 * Mod entry point that wires the mod into the loader. The constructor attaches each deferred
 * registry to the mod event bus. It adds listeners for entity attributes and common setup on that
 * same bus. Command registration goes on NeoForge's game bus, because RegisterCommandsEvent fires
 * there. During common setup, CoinBridge is initialised and a fixed list of town, entity, block
 * and GUI classes is loaded without initialising them, logging each failure and a final
 * loaded/total count.
 */
package dev.bradevan.renristown;

import com.mojang.logging.LogUtils;

import dev.bradevan.renristown.command.TownCommand;
import dev.bradevan.renristown.compat.CoinBridge;
import dev.bradevan.renristown.entity.ResidentEntity;
import dev.bradevan.renristown.entity.TouristEntity;
import dev.bradevan.renristown.init.ModBlockEntities;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.init.ModCreativeTabs;
import dev.bradevan.renristown.init.ModEntities;
import dev.bradevan.renristown.init.ModItems;
import dev.bradevan.renristown.init.ModMenuTypes;
import dev.bradevan.renristown.init.ModPoiTypes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

import org.slf4j.Logger;

@Mod(RenrisTown.MODID)
public class RenrisTown {
    public static final String MODID = "renristown";
    public static final Logger LOGGER = LogUtils.getLogger();

    public RenrisTown(IEventBus modEventBus) {
        // Each deferred register must be attached to the mod bus in the constructor, before
        // registry events fire, or its entries are never registered.
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModCreativeTabs.CREATIVE_TABS.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModPoiTypes.POI_TYPES.register(modEventBus);
        ModMenuTypes.MENUS.register(modEventBus);

        // Method references bind the listener to the event type in each method's parameter, so no
        // explicit event class is passed.
        modEventBus.addListener(this::registerAttributes);
        modEventBus.addListener(this::commonSetup);

        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);

        LOGGER.info("[Bradevan's Town] 初期化しました。良い街をつくりましょう。");
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        // Each custom entity type gets the attribute set built from its own createAttributes
        // builder; a type registered in ModEntities but missing here would have no attributes
        // supplied by this listener.
        event.put(ModEntities.RESIDENT.get(), ResidentEntity.createAttributes().build());
        event.put(ModEntities.TOURIST.get(), TouristEntity.createAttributes().build());
    }

    /** 共通セットアップ: CoinBridge の初期化とクラスの先読みを行う */
    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the block to run on the main thread after the parallel setup phase,
        // not on a setup worker thread.
        event.enqueueWork(() -> {
            CoinBridge.init();
            preloadClasses();
        });
    }

    /** 主要クラスと内部クラスを起動時に明示ロードする (初期化はしない) */
    private void preloadClasses() {
        // Nested classes are listed by their binary names with '$', which is the form
        // Class.forName expects.
        String[] names = {
            "dev.bradevan.renristown.town.Workplace",
            "dev.bradevan.renristown.town.WorkplaceType",
            "dev.bradevan.renristown.town.WorkplaceType$Stage",
            "dev.bradevan.renristown.town.GoodsValue",
            "dev.bradevan.renristown.town.Zone",
            "dev.bradevan.renristown.town.ZoneType",
            "dev.bradevan.renristown.town.ResearchNode",
            "dev.bradevan.renristown.town.FoodShop",
            "dev.bradevan.renristown.town.FoodShop$Offer",
            "dev.bradevan.renristown.town.TownAdvisor",
            "dev.bradevan.renristown.town.TownAdvisor$Advice",
            "dev.bradevan.renristown.town.TownData",
            "dev.bradevan.renristown.town.TownRank",
            "dev.bradevan.renristown.town.ServiceType",
            "dev.bradevan.renristown.town.ServiceType$Need",
            "dev.bradevan.renristown.entity.SmallTalk",
            "dev.bradevan.renristown.town.TownDecorator",
            "dev.bradevan.renristown.town.TownGift",
            "dev.bradevan.renristown.entity.FarmWork",
            "dev.bradevan.renristown.entity.SeatEntity",
            "dev.bradevan.renristown.item.ZoningToolEvents",
            "dev.bradevan.renristown.entity.TouristEntity",
            "dev.bradevan.renristown.blockentity.HarvestBoxBlockEntity",
            "dev.bradevan.renristown.town.FacilityScanner",
            "dev.bradevan.renristown.town.TownRangeVisualizer",
            "dev.bradevan.renristown.block.RangeAntennaBlock",
            "dev.bradevan.renristown.init.ModPoiTypes",
            "dev.bradevan.renristown.block.Buildable",
            "dev.bradevan.renristown.block.FacilityBuild",
            "dev.bradevan.renristown.town.House",
            "dev.bradevan.renristown.town.HouseScanner",
            "dev.bradevan.renristown.town.ResidentManager",
            "dev.bradevan.renristown.town.ZoneVisualizer",
            "dev.bradevan.renristown.gui.TownHallMenu",
            "dev.bradevan.renristown.gui.TownHallMenu$ResidentInfo",
            "dev.bradevan.renristown.gui.ResearchMenu",
            "dev.bradevan.renristown.gui.ShopMenu",
            "dev.bradevan.renristown.gui.WarehouseMenu",
            "dev.bradevan.renristown.gui.WarehouseMenu$Entry"
        };
        ClassLoader cl = getClass().getClassLoader();
        int ok = 0;
        for (String n : names) {
            // Passing false loads and links the class without running its static initialisers.
            // Catching Throwable also covers linkage errors, so one bad entry is logged and the
            // loop carries on with the rest.
            try { Class.forName(n, false, cl); ok++; }
            catch (Throwable t) { LOGGER.error("[Bradevan's Town] クラス先読み失敗: {}", n, t); }
        }
        // For example, if one of the listed names fails to load, the count reads one below
        // names.length.
        LOGGER.info("[Bradevan's Town] クラス先読み {}/{} 完了", ok, names.length);
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        TownCommand.register(event.getDispatcher());
    }
}
