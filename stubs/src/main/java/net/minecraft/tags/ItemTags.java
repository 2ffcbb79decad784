// Stand-in for Minecraft's ItemTags, written for this mod.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {}

    /**
     * Only three of Minecraft's many item tags exist in this stub.
     */
    public static final TagKey<Item> LOGS = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("logs"));
    public static final TagKey<Item> PLANKS = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("planks"));
    public static final TagKey<Item> COALS = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("coals"));
}
