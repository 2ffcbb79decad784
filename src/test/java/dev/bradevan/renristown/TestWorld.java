package dev.bradevan.renristown;

import dev.bradevan.renristown.entity.ResidentEntity;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.town.HouseScanner;
import dev.bradevan.renristown.town.ResidentManager;
import dev.bradevan.renristown.town.TownData;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

/** A fresh world with one player, loaded through the launcher's code, and the player's hands. */
public class TestWorld {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player = server.joinPlayer("Tester");
    public final Minecraft client = Minecraft.getInstance();

    public TownData town() { return TownData.get(level); }

    public void hold(ItemLike item) { player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item)); }

    /** Places a held block on top of the block below pos, as a right-click on that top face does. */
    public InteractionResult place(ItemLike item, BlockPos pos) {
        hold(item);
        return player.useItemOn(pos.below(), Direction.UP);
    }

    /** Right-clicks a block with whatever the player holds. */
    public InteractionResult use(BlockPos pos) { return player.useItemOn(pos, Direction.UP); }

    public void set(BlockPos pos, Block block) { set(pos, block.defaultBlockState()); }

    public void set(BlockPos pos, BlockState state) { level.setBlock(pos, state, Block.UPDATE_ALL); }

    public List<String> chat() { return player.chatText(); }

    public String lastChat() { return chat().get(chat().size() - 1); }

    public List<String> lastChat(int n) { return chat().subList(chat().size() - n, chat().size()); }

    /** Runs the town's daily cycle once: a pass on this day records the day, a pass on the next day runs it. */
    public void nextDay() {
        server.tick(600 - server.getTickCount() % 600);
        level.setDayTime(level.getDayTime() + 24000);
        server.tick(600);
    }

    /**
     * Builds a closed 3x3x2 room (stone walls and roof) whose west corner inside is at (x, 64, z), with a door in
     * the north wall and a bed (head north) inside; returns the bed head position.
     */
    public BlockPos house(int x, int z) {
        for (int dx = -1; dx <= 3; dx++)
            for (int dz = -1; dz <= 3; dz++)
                for (int y = 64; y <= 66; y++)
                    if (y == 66 || dx == -1 || dx == 3 || dz == -1 || dz == 3) set(new BlockPos(x + dx, y, z + dz), Blocks.STONE);
        set(new BlockPos(x + 1, 64, z - 1), Blocks.OAK_DOOR);
        set(new BlockPos(x + 1, 65, z - 1), Blocks.OAK_DOOR);
        BlockState bed = Blocks.WHITE_BED.defaultBlockState();
        set(new BlockPos(x, 64, z), bed.setValue(BedBlock.PART, BedPart.HEAD));
        set(new BlockPos(x, 64, z + 1), bed.setValue(BedBlock.PART, BedPart.FOOT));
        return new BlockPos(x, 64, z);
    }

    /** Founds the town: the player places the Town Hall at (0, 64, -6). */
    public void foundTown() { place(ModBlocks.TOWN_HALL.get(), new BlockPos(0, 64, -6)); }

    /** Builds a house at (x, 64, z), rescans the town's houses and moves a resident in, standing at its door. */
    public ResidentEntity resident(int x, int z) {
        BlockPos bed = house(x, z);
        town().setHouses(HouseScanner.scan(level, town().getHallPos(), town().getRadius()), level.getGameTime());
        return ResidentManager.spawnResident(level, town(), town().getHouses().stream()
                .filter(h -> h.bedPos().equals(bed)).findFirst().orElseThrow(), bed.offset(0, 0, -2));
    }
}
