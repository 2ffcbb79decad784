// Stand-in for Minecraft's EntityModel, written for this mod: the model a renderer holds (no geometry is drawn).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    protected EntityModel() {
    }
}
