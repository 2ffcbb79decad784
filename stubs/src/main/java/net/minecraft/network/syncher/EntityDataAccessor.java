// Stand-in for Minecraft's EntityDataAccessor, written for this mod: the id of one synced entity value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
