// Stand-in for Minecraft's DataComponentType, written for this mod: the key of one item stack component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
