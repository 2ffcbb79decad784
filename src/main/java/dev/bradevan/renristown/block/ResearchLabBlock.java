/*
 * Opens the town's research screen when a player right-clicks the lab with an empty hand. Only the
 * server builds the menu, from the lab's position and the level's live town data, and the client
 * just reports success.
 */
package dev.bradevan.renristown.block;

import dev.bradevan.renristown.gui.ResearchMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The research lab: right-click opens the town's development research tree. */
public class ResearchLabBlock extends Block {

    public ResearchLabBlock(Properties properties) {
        super(properties);
    }

    /**
     * The client has no ServerLevel, so it opens nothing and only returns success. The server
     * builds the menu through a provider that is called with the new window id.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // ContainerLevelAccess.create binds the menu to this level and position, so the menu's own
        // checks can look at the lab's block.
        if (level instanceof ServerLevel sl) {
            // The menu reads the town live through its data slots, so the client buffer stays
            // empty.
            player.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new ResearchMenu(id, inv, ContainerLevelAccess.create(sl, pos),
                            ResearchMenu.liveData(sl)),
                    Component.translatable("block.renristown.research_lab")), buf -> {});
            // On the server, sidedSuccess(false) yields CONSUME, and on the client
            // sidedSuccess(true) yields SUCCESS.
            return InteractionResult.sidedSuccess(false);
        }
        return InteractionResult.sidedSuccess(true);
    }
}
