// Stand-in for Minecraft's EntityDataSerializer, written for this mod: the type of a synced entity value.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(Class<T> type) {
}
