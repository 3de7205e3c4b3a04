// Stand-in for Minecraft's LivingEntityRenderState (what one frame draws of a living entity): not the real host code.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
}
