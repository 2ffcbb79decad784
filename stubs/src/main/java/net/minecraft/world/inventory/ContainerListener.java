// Stand-in for Minecraft's ContainerListener, written for this mod: told when a menu's synced data changes.
package net.minecraft.world.inventory;

public interface ContainerListener {
    void dataChanged(AbstractContainerMenu menu, int id, int value);
}
