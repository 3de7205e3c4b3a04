// Stand-in for Minecraft's EntityRenderState (what one frame draws of an entity, copied out of it): not the real host code.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
}
