// Stand-in for Minecraft's Attribute, written for this mod: a named number an entity has.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}
