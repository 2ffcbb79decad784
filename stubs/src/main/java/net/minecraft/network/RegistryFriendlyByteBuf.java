// Stand-in for Minecraft's RegistryFriendlyByteBuf, written for this mod: the buffer a menu opener fills.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
