// Stand-in for Minecraft's VillagerProfession, written for this mod: a villager's trade.
package net.minecraft.world.entity.npc;

/**
 * Each profession holds only a name and is never registered here, while the game's professions
 * also carry job-site checks and requested items, and include cleric, librarian and cartographer.
 */
public record VillagerProfession(String name) {
    public static final VillagerProfession NONE = new VillagerProfession("none");
    public static final VillagerProfession NITWIT = new VillagerProfession("nitwit");
    public static final VillagerProfession FARMER = new VillagerProfession("farmer");
    public static final VillagerProfession SHEPHERD = new VillagerProfession("shepherd");
    public static final VillagerProfession FISHERMAN = new VillagerProfession("fisherman");
    public static final VillagerProfession FLETCHER = new VillagerProfession("fletcher");
    public static final VillagerProfession MASON = new VillagerProfession("mason");
    public static final VillagerProfession TOOLSMITH = new VillagerProfession("toolsmith");
    public static final VillagerProfession ARMORER = new VillagerProfession("armorer");
    public static final VillagerProfession BUTCHER = new VillagerProfession("butcher");
    public static final VillagerProfession LEATHERWORKER = new VillagerProfession("leatherworker");
    public static final VillagerProfession WEAPONSMITH = new VillagerProfession("weaponsmith");
}
