// Stand-in for Minecraft's AbstractContainerMenu, written for this mod: a server or client menu with its
// slots and synced data slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final int containerId;
    @Nullable private final MenuType<?> menuType;
    public final List<Slot> slots = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final List<int[]> dataIndex = new ArrayList<>();
    private final List<Integer> lastData = new ArrayList<>();
    private final List<ContainerListener> listeners = new ArrayList<>();

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
        for (int i = 0; i < data.getCount(); i++) {
            dataIndex.add(new int[]{dataSlots.size() - 1, i});
            lastData.add(Integer.MIN_VALUE);
        }
    }

    /** Client side: a synced value arrives. */
    public void setData(int id, int value) {
        int[] at = dataIndex.get(id);
        dataSlots.get(at[0]).set(at[1], value);
    }

    public void addSlotListener(ContainerListener listener) { listeners.add(listener); }

    /** Server side: sends every data slot whose value changed since the last call. */
    public void broadcastChanges() {
        // Only data slots are compared here, while the game's broadcast also sends changed item
        // slots and the carried stack.
        for (int id = 0; id < dataIndex.size(); id++) {
            int[] at = dataIndex.get(id);
            int v = dataSlots.get(at[0]).get(at[1]);
            if (v != lastData.get(id)) {
                lastData.set(id, v);
                for (ContainerListener l : listeners) l.dataChanged(this, id, v);
            }
        }
    }

    public boolean clickMenuButton(Player player, int id) { return false; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * This is empty here, while the game's removed returns or drops the stack still held on the
     * cursor.
     */
    public void removed(Player player) {}

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }
}
