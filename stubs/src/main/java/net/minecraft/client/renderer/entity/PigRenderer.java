// Stand-in for Minecraft's PigRenderer (a pig's render state; the stand-in's plain living mob): not the real host code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.animal.pig.Pig;

public class PigRenderer extends LivingEntityRenderer<Pig, LivingEntityRenderState> {
    public PigRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        // Minecraft's PigRenderer uses its own pig state.
        return new LivingEntityRenderState();
    }
}
