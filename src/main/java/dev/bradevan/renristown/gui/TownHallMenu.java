/*
 * Carries a read-only Town Hall snapshot from server to client and runs the treasury buttons on
 * the server. The server builds the menu from live values through the long constructor, and
 * writeSnapshot serializes the same values in a fixed order that the buffer constructor reads back
 * field by field, so any new field must be added at the same position in both. The screen reads
 * the getters. A click moves coins between the player and the town treasury, then hands off to
 * TownHallBlock.openTownHall, which replaces this menu with a new one.
 */
package dev.bradevan.renristown.gui;

import dev.bradevan.renristown.block.TownHallBlock;
import dev.bradevan.renristown.compat.CoinBridge;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.init.ModMenuTypes;
import dev.bradevan.renristown.town.TownAdvisor;
import dev.bradevan.renristown.town.TownData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

/**
 * The Town Hall GUI: a snapshot of {@link TownData} (founding, population, housing, comfort, treasury,
 * workforce, happiness, residents and the advisor's suggestions) plus the treasury actions (withdraw/deposit,
 * button ids 0/1). Any click re-opens the Town Hall with a fresh snapshot. No inventory.
 */
public class TownHallMenu extends AbstractContainerMenu {
	/**
	 * Server side this is the access it was opened with; client side it is rebuilt from the synced
	 * position, so stillValid checks the same block on both sides.
	 */
	private final ContainerLevelAccess access;
	private final String townName;
	private final String rankKey; // translation key of the measured tier
	/**
	 * May be −1; it is shifted for the wire and restored on read.
	 */
	private final int tierOrder;
	private final int population;
	private final int houseCount;
	private final int totalComfort;
	private final int aesthetics;
	private final long treasury;
	private final int employed;
	private final int workplaceCount;
	private final int satisfaction;
	private final int foodScore, funScore, safetyScore;
	private final List<ResidentInfo> residents;
	private final List<TownAdvisor.Advice> advice;

	/** One resident's card row. */
	public record ResidentInfo(String name, String personality, int friendship) {}

	/** Server-side: built from the live snapshot. */
	public TownHallMenu(int id, Inventory inv, ContainerLevelAccess access,
						String townName, String rankKey, int tierOrder, int population, int houseCount,
						int totalComfort, int aesthetics, long treasury, int employed, int workplaceCount,
						int satisfaction, int foodScore, int funScore, int safetyScore,
						List<ResidentInfo> residents, List<TownAdvisor.Advice> advice) {
		super(ModMenuTypes.TOWN_HALL_MENU.get(), id);
		this.access = access;
		this.townName = townName;
		this.rankKey = rankKey;
		this.tierOrder = tierOrder;
		this.satisfaction = satisfaction;
		this.foodScore = foodScore;
		this.funScore = funScore;
		this.safetyScore = safetyScore;
		this.population = population;
		this.houseCount = houseCount;
		this.totalComfort = totalComfort;
		this.aesthetics = aesthetics;
		this.treasury = treasury;
		this.employed = employed;
		this.workplaceCount = workplaceCount;
		// Both lists are stored as passed, not copied, so the caller must not change them
		// afterwards.
		this.residents = residents;
		this.advice = advice;
	}

	/** Client-side: built from the synced stream. */
	public TownHallMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
		super(ModMenuTypes.TOWN_HALL_MENU.get(), id);
		// Position comes first because writeSnapshot writes it first; every read below mirrors
		// that write order.
		BlockPos pos = buf.readBlockPos();
		// On the client this wraps the client level, so execute in clickMenuButton finds no
		// ServerLevel there and nothing happens client side.
		this.access = ContainerLevelAccess.create(inv.player.level(), pos);
		this.townName = buf.readUtf();
		this.rankKey = buf.readUtf();
		// Undoes the +1 shift: a wire value of 0 becomes −1 (no tier), and 3 becomes 2.
		this.tierOrder = buf.readVarInt() - 1;
		this.population = buf.readVarInt();
		this.houseCount = buf.readVarInt();
		this.totalComfort = buf.readVarInt();
		this.aesthetics = buf.readVarInt();
		this.treasury = buf.readVarLong();
		this.employed = buf.readVarInt();
		this.workplaceCount = buf.readVarInt();
		this.satisfaction = buf.readVarInt();
		this.foodScore = buf.readVarInt();
		this.funScore = buf.readVarInt();
		this.safetyScore = buf.readVarInt();
		// Length prefix, then three values per resident: name, personality, friendship.
		int n = buf.readVarInt();
		List<ResidentInfo> list = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			list.add(new ResidentInfo(buf.readUtf(), buf.readUtf(), buf.readVarInt()));
		}
		this.residents = list;
		int adviceN = buf.readVarInt();
		List<TownAdvisor.Advice> adv = new ArrayList<>(adviceN);
		for (int i = 0; i < adviceN; i++) {
			// Argument order key, arg, level matches the three writes in writeSnapshot's advice
			// loop.
			adv.add(new TownAdvisor.Advice(buf.readUtf(), buf.readVarInt(), buf.readVarInt()));
		}
		this.advice = adv;
	}

	/** Server → client payload writer. */
	public static void writeSnapshot(RegistryFriendlyByteBuf buf, BlockPos pos, String townName, String rankKey,
			int tierOrder, int population, int houseCount, int totalComfort, int aesthetics,
			long treasury, int employed, int workplaceCount, int satisfaction,
			int foodScore, int funScore, int safetyScore,
			List<ResidentInfo> residents, List<TownAdvisor.Advice> advice) {
		buf.writeBlockPos(pos);
		buf.writeUtf(townName);
		buf.writeUtf(rankKey);
		buf.writeVarInt(tierOrder + 1); // shift +1 so −1 (not yet a town) encodes as 0
		buf.writeVarInt(population);
		buf.writeVarInt(houseCount);
		buf.writeVarInt(totalComfort);
		buf.writeVarInt(aesthetics);
		buf.writeVarLong(treasury);
		buf.writeVarInt(employed);
		buf.writeVarInt(workplaceCount);
		buf.writeVarInt(satisfaction);
		buf.writeVarInt(foodScore);
		buf.writeVarInt(funScore);
		buf.writeVarInt(safetyScore);
		// Each list is sent as a size followed by its elements, so the reader knows how many
		// entries to expect.
		buf.writeVarInt(residents.size());
		for (ResidentInfo r : residents) {
			buf.writeUtf(r.name());
			buf.writeUtf(r.personality());
			buf.writeVarInt(r.friendship());
		}
		buf.writeVarInt(advice.size());
		for (TownAdvisor.Advice a : advice) {
			buf.writeUtf(a.key());
			buf.writeVarInt(a.arg());
			buf.writeVarInt(a.level());
		}
	}

	public String townName() { return townName; }
	public String rankKey() { return rankKey; }
	public int tierOrder() { return tierOrder; }
	public int population() { return population; }
	public int houseCount() { return houseCount; }
	public int totalComfort() { return totalComfort; }
	public int aesthetics() { return aesthetics; }
	public long treasury() { return treasury; }
	public int employed() { return employed; }
	public int workplaceCount() { return workplaceCount; }
	public int satisfaction() { return satisfaction; }

	public int foodScore() { return foodScore; }
	public int funScore() { return funScore; }
	public int safetyScore() { return safetyScore; }

	public List<ResidentInfo> residents() { return residents; }

	public List<TownAdvisor.Advice> advice() { return advice; }

	@Override
	public boolean clickMenuButton(Player player, int buttonId) {
		// Button ids: 0=withdraw, 1=deposit (up to STEP coins each); every click re-opens a fresh snapshot.
		final int STEP = 100;
		access.execute((level, pos) -> {
			if (level instanceof ServerLevel serverLevel) {
				TownData town = TownData.get(serverLevel);
				if (buttonId == 0) {
					// The treasury is capped at STEP: a treasury of 250 gives 100, one of 40 gives
					// 40, and 0 gives 0, which the check below skips.
					int amt = (int) Math.min(town.getTreasury(), STEP);
					if (amt > 0) {
						town.addTreasury(-amt);
						CoinBridge.give(player, amt);
						// The message shows the amount and the balance after the subtraction.
						player.sendSystemMessage(Component.translatable("townhall.renristown.withdrew", amt, town.getTreasury()));
					}
				} else if (buttonId == 1) {
					// Player coins are capped the same way: 35 coins deposits 35, 500 deposits
					// 100.
					int amt = Math.min(CoinBridge.count(player), STEP);
					if (amt > 0) {
						// Coins are taken from the player before the treasury is credited.
						CoinBridge.remove(player, amt);
						town.addTreasury(amt);
						player.sendSystemMessage(Component.translatable("townhall.renristown.deposited", amt, town.getTreasury()));
					}
				}
				// Runs for every button id, including ids other than 0 and 1, so the player always
				// gets a refreshed snapshot, even when nothing changed.
				TownHallBlock.openTownHall(serverLevel, town, player, pos);
			}
		});
		// Reports the click as handled for any id; the work itself happens only inside execute.
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// The menu has no slots, so shift-clicking never moves anything.
		return ItemStack.EMPTY;
	}

	@Override
	public boolean stillValid(Player player) {
		// Uses the standard check against the Town Hall block at the stored position and the
		// player's distance from it.
		return stillValid(access, player, ModBlocks.TOWN_HALL.get());
	}
}
