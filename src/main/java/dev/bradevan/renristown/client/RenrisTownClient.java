/*
 * Registers, on the mod event bus and only on the client, renderer factories for three entity
 * types and screen factories for four menu types, so these exist before any such entity or menu is
 * shown.
 */
package dev.bradevan.renristown.client;

import dev.bradevan.renristown.init.ModEntities;
import dev.bradevan.renristown.init.ModMenuTypes;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * The MOD bus is where these registration events fire; Dist.CLIENT keeps the class from loading on
 * a dedicated server, which has no renderer or screen classes.
 */
@EventBusSubscriber(modid = "renristown", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class RenrisTownClient {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Constructor references act as factories, called later with the renderer context when
        // renderers are built.
        event.registerEntityRenderer(ModEntities.RESIDENT.get(), ResidentRenderer::new);
        event.registerEntityRenderer(ModEntities.TOURIST.get(), TouristRenderer::new);
        // Seats are never drawn.
        event.registerEntityRenderer(ModEntities.SEAT.get(), NoopRenderer::new);
    }

    /** Binds each of the mod's menu types to its screen. */
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Without an entry here the client has no screen to open for that menu type.
        event.register(ModMenuTypes.TOWN_HALL_MENU.get(), TownHallScreen::new);
        event.register(ModMenuTypes.RESEARCH_MENU.get(), ResearchScreen::new);
        event.register(ModMenuTypes.SHOP_MENU.get(), ShopScreen::new);
        event.register(ModMenuTypes.WAREHOUSE_MENU.get(), WarehouseScreen::new);
    }
}
