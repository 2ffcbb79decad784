/*
 * Defines an item that stacks to sixteen and adds two translated tooltip lines on hover.
 */
package dev.bradevan.renristown.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class InvitationLetterItem extends Item {

    private static final ResourceLocation TRAVELER_ID =
        ResourceLocation.fromNamespaceAndPath("renrisinn", "traveler");

    public InvitationLetterItem() {
        super(new Properties().stacksTo(16));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The first line is gray and the second dark gray, giving a main line and a dimmer note;
        // both keys need entries in the language files or the raw key is shown.
        tooltip.add(Component.translatable("item.renristown.invitation.tooltip")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.renristown.invitation.tooltip2")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
