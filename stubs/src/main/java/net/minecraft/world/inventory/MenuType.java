// Stand-in for Minecraft's MenuType, written for this mod: builds a menu of one kind on the client.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x3 = BuiltInRegistries.MENU.register(
            ResourceLocation.withDefaultNamespace("generic_9x3"), new MenuType<>((id, inv) -> ChestMenu.threeRows(id, inv)));

    private final MenuSupplier<T> supplier;

    public MenuType(MenuSupplier<T> supplier) { this.supplier = supplier; }

    /** Stand-in plumbing: the client's copy of a menu, read from the buffer the server wrote (null for vanilla menus). */
    public T create(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        if (supplier instanceof IContainerFactory<T> factory) {
            return factory.create(id, inventory, buf != null ? buf : new RegistryFriendlyByteBuf());
        }
        return supplier.create(id, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int id, Inventory inventory);
    }
}
