// Stand-in for Minecraft's RenderPipeline (a named way of drawing; here only a name): not the real host code.
package net.minecraft.client.renderer;

public final class RenderPipeline {
    private final String location;

    /**
     * Only the location is kept; no shaders are set up.
     */
    public RenderPipeline(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location;
    }
}
