// Stand-in for Minecraft's HolderLookup, written for this mod: the registry access handed to save code.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() {};
    }
}
