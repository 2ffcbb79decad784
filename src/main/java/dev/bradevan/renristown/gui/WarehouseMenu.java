package dev.bradevan.renristown.gui;

import dev.bradevan.renristown.block.WarehouseBlock;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.init.ModMenuTypes;
import dev.bradevan.renristown.town.GoodsValue;
import dev.bradevan.renristown.town.TownData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The town warehouse: a NON-slot cabinet listing the town's stock with take-out buttons (clicking a row
 * withdraws up to a stack into the player's inventory). The listing is sent from live TownData; the
 * container carries no slots, so there's nothing to dupe — the server re-checks the stock on every take.
 */
public class WarehouseMenu extends AbstractContainerMenu {
	private final ContainerLevelAccess access;
	private final List<Entry> stock;

	/** One row of the synced listing. */
	public record Entry(Item item, int count) {}

	/** Server-side: built from the live snapshot. */
	public WarehouseMenu(int id, Inventory inv, ContainerLevelAccess access, List<Entry> stock) {
		super(ModMenuTypes.WAREHOUSE_MENU.get(), id);
		this.access = access;
		this.stock = stock;
	}

	/** Client-side: built from the synced stream. */
	public WarehouseMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
		super(ModMenuTypes.WAREHOUSE_MENU.get(), id);
		this.access = ContainerLevelAccess.NULL;
		int n = buf.readVarInt();
		List<Entry> list = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf()));
			list.add(new Entry(item, buf.readVarInt()));
		}
		this.stock = list;
	}

	/** Live snapshot for opening the menu. */
	public static List<Entry> snapshot(TownData town) {
		List<Entry> list = new ArrayList<>();
		for (Map.Entry<String, Integer> e : town.warehouse().entrySet()) {
			Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(e.getKey()));
			list.add(new Entry(item, e.getValue()));
		}
		return list;
	}

	/** Server → client payload writer. */
	public static void write(RegistryFriendlyByteBuf buf, List<Entry> stock) {
		buf.writeVarInt(stock.size());
		for (Entry e : stock) {
			buf.writeUtf(BuiltInRegistries.ITEM.getKey(e.item()).toString());
			buf.writeVarInt(e.count());
		}
	}

	public List<Entry> stock() { return stock; }

	/** The GoodsValue wealth contribution of one listing row. */
	public static int valueOf(Entry e) { return GoodsValue.of(BuiltInRegistries.ITEM.getKey(e.item()).toString()) * e.count(); }

	@Override
	public boolean clickMenuButton(Player player, int buttonId) {
		if (buttonId < 0 || buttonId >= stock.size()) return false;
		Entry entry = stock.get(buttonId);
		String id = BuiltInRegistries.ITEM.getKey(entry.item()).toString();
		access.execute((level, pos) -> {
			if (level instanceof ServerLevel serverLevel) {
				TownData town = TownData.get(serverLevel);
				int take = Math.min(town.stockOf(id), entry.item().getDefaultMaxStackSize());
				if (take <= 0) return;
				if (!town.removeStock(id, take)) return; // server-authoritative re-check (anti-dupe)
				ItemStack out = new ItemStack(entry.item(), take);
				player.getInventory().add(out);
				if (!out.isEmpty()) player.drop(out, false);
				player.sendSystemMessage(Component.translatable("warehouse.renristown.withdrew", entry.item().getDescription(), take));
				// Re-snapshot (sync the new stock to the client).
				WarehouseBlock.open(serverLevel, player, pos);
			}
		});
		return true;
	}

	@Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

	@Override
	public boolean stillValid(Player player) { return stillValid(access, player, ModBlocks.WAREHOUSE.get()); }
}
