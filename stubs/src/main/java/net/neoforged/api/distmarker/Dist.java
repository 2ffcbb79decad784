// Stand-in for NeoForge's Dist, written for this mod: client or dedicated server.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
