// Stand-in for Minecraft's RenderPipelines (the pipelines GUI drawing names): not the real host code.
package net.minecraft.client.renderer;


public final class RenderPipelines {
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("minecraft:pipeline/gui_textured");

    private RenderPipelines() {
    }
}
