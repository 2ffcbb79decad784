package dev.bradevan.renristown.item;

import dev.bradevan.renristown.client.GuideBookOpener;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;

/**
 * The town guide handed out with a new town. Using it opens a written book whose title, author
 * and pages are translated on the client, so it reads in the player's own language.
 */
public class TownGuideItem extends Item {
    private static final int PAGES = 6;

    public TownGuideItem() {
        super(new Properties().stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the client shows the book; the server has nothing to do. GuideBookOpener is a
        // client class and is only reached on this branch.
        if (level.isClientSide()) {
            GuideBookOpener.open(guideBook());
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    /** A throwaway written book holding the guide's pages; it never enters an inventory. */
    private static ItemStack guideBook() {
        String title = Component.translatable("guide.renristown.title").getString();
        String author = Component.translatable("guide.renristown.author").getString();
        List<Filterable<Component>> pages = new ArrayList<>(PAGES);
        for (int i = 1; i <= PAGES; i++) {
            pages.add(Filterable.passThrough(Component.translatable("guide.renristown.page." + i)));
        }
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        // Generation 0 is an original; resolved = true because the pages hold no selectors or
        // scores to fill in.
        book.set(DataComponents.WRITTEN_BOOK_CONTENT,
                new WrittenBookContent(Filterable.passThrough(title), author, 0, pages, true));
        return book;
    }
}
