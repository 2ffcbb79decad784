/*
 * Draws residents with the player humanoid model and a 0.5 shadow, choosing one of four skin
 * textures from the entity's variant number. Any integer variant maps to a skin, so the variant
 * range needs no checking here.
 */
package dev.bradevan.renristown.client;

import dev.bradevan.renristown.entity.ResidentEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ResidentRenderer extends MobRenderer<ResidentEntity, HumanoidModel<ResidentEntity>> {
    /**
     * Array order sets the mapping: the index is the variant modulo four.
     */
    private static final ResourceLocation[] SKINS = {
            ResourceLocation.fromNamespaceAndPath("renristown", "textures/entity/resident/indigo.png"),
            ResourceLocation.fromNamespaceAndPath("renristown", "textures/entity/resident/sage.png"),
            ResourceLocation.fromNamespaceAndPath("renristown", "textures/entity/resident/terracotta.png"),
            ResourceLocation.fromNamespaceAndPath("renristown", "textures/entity/resident/plum.png"),
    };

    public ResidentRenderer(EntityRendererProvider.Context context) {
        // The model is baked from the player layer, giving residents player proportions; 0.5f is
        // the shadow radius.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
    }

    @Override
    public ResourceLocation getTextureLocation(ResidentEntity entity) {
        // floorMod keeps the index within 0 to 3 for any variant: -1 gives 3 and 5 gives 1.
        return SKINS[Math.floorMod(entity.getVariant(), SKINS.length)];
    }
}
