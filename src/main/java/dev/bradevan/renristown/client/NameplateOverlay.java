/*
 * On the client, each name-tag render event is inspected and, for some mobs, its text, colour and
 * visibility are replaced. A resident with a non-empty chat line shows that line whatever its
 * distance or custom name, and a resident with an empty line is left to default handling. Any
 * other mob with a custom name, or farther than LABEL_RANGE from the local player, is left alone.
 * Otherwise a traveler, a wandering trader, or an adult villager with no profession or the nitwit
 * profession gets a coloured translatable label.
 */
package dev.bradevan.renristown.client;

import dev.bradevan.renristown.entity.ResidentEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

/**
 * Labels nameless mobs near the viewer. A mob that already carries a name
 * is left untouched.
 */
@EventBusSubscriber(modid = "renristown", value = Dist.CLIENT)
public final class NameplateOverlay {
    /**
     * Matched as text against the full namespace:path string of the entity type's registry key, so
     * no class or registry object for this type is needed here.
     */
    private static final String TRAVELER_ID = "renrisinn:traveler";
    /**
     * In blocks, but compared squared against distanceToSqr: 12 gives 144, so a mob 10 blocks away
     * (100) is labelled and one 13 away (169) is not.
     */
    private static final double LABEL_RANGE = 12.0;

    private NameplateOverlay() {}

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        Entity entity = event.getEntity();

        // A resident's nameplate shows the line it is currently saying,
        // drawn in white.
        if (entity instanceof ResidentEntity resident) {
            // The chat line is used as a translation key; an empty line means the resident is
            // silent and the event is left unchanged.
            String chatLine = resident.getChatLine();
            if (!chatLine.isEmpty()) {
                MutableComponent sign = Component.translatable(chatLine)
                        .withStyle(ChatFormatting.WHITE);
                event.setContent(sign);
                // TRUE forces the tag to be drawn even when the default rules would hide it, such
                // as a mob with no custom name.
                event.setCanRender(TriState.TRUE);
            }
            // Returning even when silent keeps residents out of the generic labels below.
            return;
        }

        // Named mobs keep their own name.
        if (entity.hasCustomName()) {
            return;
        }
        // Only label mobs within range of the viewer.
        if (!isNearViewer(entity)) {
            return;
        }

        // Branches are tested in order and the first match wins; a mob matching none keeps default
        // handling.
        if (isTraveler(entity)) {
            event.setContent(Component.translatable("nameplate.renristown.traveler")
                    .withStyle(ChatFormatting.AQUA));
            event.setCanRender(TriState.TRUE);
        } else if (entity instanceof WanderingTrader) {
            event.setContent(Component.translatable("nameplate.renristown.trader")
                    .withStyle(ChatFormatting.GOLD));
            event.setCanRender(TriState.TRUE);
        } else if (entity instanceof Villager villager) {
            // Babies get no label.
            if (villager.isBaby()) {
                return;
            }
            // Only unemployed villagers and nitwits are labelled.
            VillagerProfession prof = villager.getVillagerData().getProfession();
            // Villagers with any other profession get no label and keep default handling.
            if (prof == VillagerProfession.NONE || prof == VillagerProfession.NITWIT) {
                event.setContent(Component.translatable("nameplate.renristown.villager")
                        .withStyle(ChatFormatting.GRAY));
                event.setCanRender(TriState.TRUE);
            }
        }
    }

    private static boolean isNearViewer(Entity entity) {
        LocalPlayer player = Minecraft.getInstance().player;
        // With no local player, as before a world is loaded, nothing counts as near. Comparing
        // squared distances avoids a square root.
        return player != null && player.distanceToSqr(entity) <= LABEL_RANGE * LABEL_RANGE;
    }

    private static boolean isTraveler(Entity entity) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        // A missing key counts as not a traveler.
        return id != null && TRAVELER_ID.equals(id.toString());
    }
}
