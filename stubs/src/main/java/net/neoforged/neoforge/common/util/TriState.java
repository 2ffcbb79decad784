// Stand-in for NeoForge's TriState, written for this mod: yes, no, or leave it to the game.
package net.neoforged.neoforge.common.util;

public enum TriState {
    TRUE, FALSE, DEFAULT
}
