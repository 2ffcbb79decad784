/*
 * Draws tourists with the player humanoid model and a 0.5 shadow, mapping each variant number to
 * one of three skin textures by modulo.
 */
package dev.bradevan.renristown.client;

import dev.bradevan.renristown.entity.TouristEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Renders a tourist with one of several skins, picked by its variant. */
public class TouristRenderer extends MobRenderer<TouristEntity, HumanoidModel<TouristEntity>> {

    /**
     * Array order sets the mapping: the index is the variant modulo three.
     */
    private static final ResourceLocation[] SKINS = {
            ResourceLocation.fromNamespaceAndPath("renristown", "textures/entity/tourist/indigo.png"),
            ResourceLocation.fromNamespaceAndPath("renristown", "textures/entity/tourist/sage.png"),
            ResourceLocation.fromNamespaceAndPath("renristown", "textures/entity/tourist/terracotta.png"),
    };

    public TouristRenderer(EntityRendererProvider.Context ctx) {
        // The model is baked from the player layer, giving tourists player proportions; 0.5f is
        // the shadow radius.
        super(ctx, new HumanoidModel<>(ctx.bakeLayer(ModelLayers.PLAYER)), 0.5f);
    }

    @Override
    public ResourceLocation getTextureLocation(TouristEntity entity) {
        // floorMod keeps the index within 0 to 2 for any variant: 4 gives 1 and -2 also gives 1.
        return SKINS[Math.floorMod(entity.getVariant(), SKINS.length)];
    }
}
