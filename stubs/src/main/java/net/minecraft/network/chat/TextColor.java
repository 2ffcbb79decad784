// Stand-in for Minecraft's TextColor, written for this mod: an RGB text colour.
package net.minecraft.network.chat;

public record TextColor(int value) {
}
