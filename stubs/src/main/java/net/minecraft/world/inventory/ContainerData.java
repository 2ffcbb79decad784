// Stand-in for Minecraft's ContainerData, written for this mod: a menu's integer values synced to the client.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
