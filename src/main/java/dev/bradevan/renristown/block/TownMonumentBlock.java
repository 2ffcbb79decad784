/*
 * Implements a monument amenity whose use reports the town: its name, a fixed inscription drawn in
 * the enchanting-table font, and a census line. All numbers come from TownData and TownCoreBridge
 * at the moment of use, with aesthetics measured around the monument rather than the hall. Nothing
 * is shown beyond a notice when no town is established.
 */
package dev.bradevan.renristown.block;

import com.mojang.serialization.MapCodec;

import dev.bradevan.renristown.compat.TownCoreBridge;
import dev.bradevan.renristown.town.House;
import dev.bradevan.renristown.town.TownData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The town monument: an amenity whose right-click prints the town's name,
 * the inscription ("MAY THIS TOWN PROSPER FOREVER") in the vanilla
 * enchanting-table font, and the live census.
 */
public class TownMonumentBlock extends TownAmenityBlock {
    /** The vanilla variation of the Standard Galactic Alphabet -- the font
     *  the enchanting table writes its runes with. */
    private static final ResourceLocation ENCHANT_FONT = ResourceLocation.withDefaultNamespace("alt");
    /**
     * The inscription is kept as a literal, not a translation key, so it always renders in the
     * rune font whatever the language.
     */
    private static final String INSCRIPTION = "MAY THIS TOWN PROSPER FOREVER";

    public TownMonumentBlock(Properties properties, int amenityWeight) {
        super(properties, amenityWeight);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        // The factory reuses this block's amenity weight, so a block decoded through the codec
        // keeps it.
        return simpleCodec(props -> new TownMonumentBlock(props, amenityWeight()));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!(level instanceof ServerLevel serverLevel)) {
            // The client only reports success, and every message is sent from the server.
            return InteractionResult.SUCCESS;
        }
        TownData data = TownData.get(serverLevel);
        // Without an established town there is no name or census to show, so only a notice is
        // sent.
        if (!data.isEstablished()) {
            player.sendSystemMessage(Component.translatable("message.renristown.no_town"));
            return InteractionResult.sidedSuccess(false);
        }
        // Comfort sums the houses cached by the hall's last scan; the monument never triggers a
        // rescan.
        int totalComfort = data.getHouses().stream().mapToInt(House::comfort).sum();
        // Aesthetics are scored around the monument's own position with the town radius, so the
        // figure can differ from the one the hall menu shows.
        int aesthetics = data.aestheticsScore(pos, data.getRadius());
        int tierOrder = TownCoreBridge.tierOrder(serverLevel);

        // the monument proclaims the town: name, the inscription in
        // the enchanting font, then the live census.
        player.sendSystemMessage(Component.translatable("monument.renristown.header", data.getTownName()));
        player.sendSystemMessage(Component.literal(INSCRIPTION)
                .withStyle(Style.EMPTY.withFont(ENCHANT_FONT).withColor(0xC8A24A)));
        // The translated meaning follows the rune line, so readers can read the inscription in
        // their own language.
        player.sendSystemMessage(Component.translatable("monument.renristown.inscription_meaning")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        // The census arguments are population, house count, total comfort and aesthetics, in the
        // order the translation expects.
        player.sendSystemMessage(Component.translatable("monument.renristown.line",
                data.population(), data.getHouses().size(), totalComfort, aesthetics));
        // The tier line is sent only when tierOrder is zero or more.
        if (tierOrder >= 0) {
            player.sendSystemMessage(Component.translatable("monument.renristown.tier", tierOrder));
        }
        return InteractionResult.sidedSuccess(false);
    }
}
