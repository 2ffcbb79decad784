// Stand-in for Minecraft's VillagerData, written for this mod: a villager's profession.
package net.minecraft.world.entity.npc;

public record VillagerData(VillagerProfession getProfession) {
}
