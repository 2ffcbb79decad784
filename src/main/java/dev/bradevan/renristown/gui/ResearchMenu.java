package dev.bradevan.renristown.gui;

import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.init.ModMenuTypes;
import dev.bradevan.renristown.town.ResearchNode;
import dev.bradevan.renristown.town.TownData;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * Server-authoritative Development Research menu. The screen shows the TOWN's Development Points and the
 * research tree; unlocking a node spends the town's points and flags the town. We send a small
 * {@link ContainerData} "snapshot" (live dev points + a research bitmask) so the client never needs its own copy.
 */
public class ResearchMenu extends AbstractContainerMenu {
	private final ContainerLevelAccess access;
	private final ContainerData data; // [0]=town development points, [1]=research bitmask (bit ordinal = node unlocked)

	public ResearchMenu(int id, Inventory inv, ContainerLevelAccess access, ContainerData data) {
		super(ModMenuTypes.RESEARCH_MENU.get(), id);
		this.access = access;
		this.data = data;
		addDataSlots(data);
	}

	/** Client-side factory; the values arrive through the synced data slots. */
	public ResearchMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
		this(id, inv, ContainerLevelAccess.NULL, new SimpleContainerData(2));
	}

	/** Live view of the town's research state, read from {@link TownData} on every sync. */
	public static ContainerData liveData(ServerLevel level) {
		return new ContainerData() {
			@Override public int get(int i) {
				TownData town = TownData.get(level);
				if (i == 0) return Math.max(0, Math.min(30000, town.getDevelopmentPoints()));
				int mask = 0;
				for (ResearchNode node : ResearchNode.ALL) if (town.hasResearch(node.id())) mask |= 1 << node.ordinal();
				return mask;
			}
			@Override public void set(int i, int v) {}
			@Override public int getCount() { return 2; }
		};
	}

	/** The town's current Development Point pool. */
	public int developmentPoints() { return data.get(0); }

	public boolean isUnlocked(ResearchNode node) { return (data.get(1) & (1 << node.ordinal())) != 0; }

	/** True if the node is still locked and its prerequisite is met (or it has none). */
	public boolean isAvailable(ResearchNode node) {
		if (isUnlocked(node)) return false;
		return node.prerequisite == null || isUnlocked(node.prerequisite);
	}

	@Override
	public boolean clickMenuButton(Player player, int buttonId) {
		if (buttonId < 0 || buttonId >= ResearchNode.ALL.length) return false;
		ResearchNode node = ResearchNode.ALL[buttonId];
		access.execute((level, pos) -> {
			if (level instanceof ServerLevel serverLevel) {
				TownData town = TownData.get(serverLevel);
				if (node.isAvailable(town) && town.getDevelopmentPoints() >= node.cost) {
					town.spendDevelopmentPoints(node.cost);
					town.unlockResearch(node.id());
					player.sendSystemMessage(Component.translatable("research.renristown.unlocked",
							Component.translatable(node.translationKey())));
				}
			}
		});
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return ItemStack.EMPTY;
	}

	@Override
	public boolean stillValid(Player player) {
		return stillValid(access, player, ModBlocks.RESEARCH_LAB.get());
	}
}
