package dev.bradevan.renristown.gui;

import dev.bradevan.renristown.compat.CoinBridge;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.init.ModMenuTypes;
import dev.bradevan.renristown.town.FoodShop;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The town's General Store: buy a daily assortment of food with town coins; sell back any food you're
 * carrying for coins. The day and its offers are sent from the server, and purchases re-derive the offers
 * server-side. buttonId 0..n-1 = buy offer i; buttonId {@link #SELL_BASE} + i = sell one of sellable item i.
 */
public class ShopMenu extends AbstractContainerMenu {
	private final ContainerLevelAccess access;
	private final long day;
	private final List<FoodShop.Offer> offers;
	public static final int SELL_BASE = 1000;

	/** Server-side: build from the live day (offers re-derived deterministically). */
	public ShopMenu(int id, Inventory inv, ContainerLevelAccess access, long day) {
		super(ModMenuTypes.SHOP_MENU.get(), id);
		this.access = access;
		this.day = day;
		this.offers = FoodShop.dailyOffers(day);
	}

	/** Client-side: built from the synced stream. */
	public ShopMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
		super(ModMenuTypes.SHOP_MENU.get(), id);
		this.access = ContainerLevelAccess.NULL;
		this.day = buf.readVarLong();
		int n = buf.readVarInt();
		List<FoodShop.Offer> list = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf()));
			list.add(new FoodShop.Offer(item, buf.readVarInt()));
		}
		this.offers = list;
	}

	/** Server → client payload writer. */
	public static void write(RegistryFriendlyByteBuf buf, long day, List<FoodShop.Offer> offers) {
		buf.writeVarLong(day);
		buf.writeVarInt(offers.size());
		for (FoodShop.Offer o : offers) {
			buf.writeUtf(BuiltInRegistries.ITEM.getKey(o.item()).toString());
			buf.writeVarInt(o.price());
		}
	}

	public List<FoodShop.Offer> offers() { return offers; }

	/** The player's coin total. */
	public int coins(Player player) { return CoinBridge.count(player); }

	/** Distinct foods in the player's inventory (the client names them; selling re-derives the list). */
	public static List<Item> sellables(Player player) {
		List<Item> list = new ArrayList<>();
		for (ItemStack s : player.getInventory().items) {
			if (!s.isEmpty() && FoodShop.isFood(s.getItem()) && !list.contains(s.getItem())) list.add(s.getItem());
		}
		return list;
	}

	@Override
	public boolean clickMenuButton(Player player, int buttonId) {
		if (buttonId >= SELL_BASE) return sell(player, buttonId - SELL_BASE);
		// Re-derive the day's offers instead of trusting the synced list or price.
		List<FoodShop.Offer> today = FoodShop.dailyOffers(day);
		if (buttonId < 0 || buttonId >= today.size()) return false;
		FoodShop.Offer offer = today.get(buttonId);
		if (!CoinBridge.remove(player, offer.price())) {
			player.sendSystemMessage(Component.translatable("shop.renristown.poor"));
			return false;
		}
		ItemStack bought = new ItemStack(offer.item());
		if (!player.getInventory().add(bought)) player.drop(bought, false);
		if (player instanceof ServerPlayer sp) sp.inventoryMenu.broadcastChanges();
		return true;
	}

	/** Sell one of sellables(player)[index] for town coins. */
	private boolean sell(Player player, int index) {
		List<Item> items = sellables(player);
		if (index < 0 || index >= items.size()) return false;
		Item item = items.get(index);
		boolean removed = false;
		for (ItemStack s : player.getInventory().items) {
			if (s.is(item) && !s.isEmpty()) { s.shrink(1); removed = true; break; }
		}
		if (!removed) return false;
		int gain = FoodShop.sellPrice(item);
		CoinBridge.give(player, gain);
		player.sendSystemMessage(Component.translatable("shop.renristown.sold",
				item.getName(new ItemStack(item)), gain));
		if (player instanceof ServerPlayer sp) sp.inventoryMenu.broadcastChanges();
		return true;
	}

	@Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

	@Override
	public boolean stillValid(Player player) { return stillValid(access, player, ModBlocks.GENERAL_STORE.get()); }
}
