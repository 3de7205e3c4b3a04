// Stand-in for Minecraft's ParticleProvider (makes the client particle for a particle type; the stand-in spawns none): not the real host code.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

/**
 * Declares no method; Minecraft's provider creates each particle.
 */
public interface ParticleProvider<T extends ParticleOptions> {
}
