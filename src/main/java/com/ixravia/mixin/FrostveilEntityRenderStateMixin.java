/*
 * Attaches an entity id slot to every EntityRenderState through FrostveilTintAccess, so code
 * holding only a render state can store an id on it and read it back.
 */
package com.ixravia.mixin;

import com.ixravia.client.FrostveilTintAccess;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(EntityRenderState.class)
public class FrostveilEntityRenderStateMixin implements FrostveilTintAccess {
    @Unique
    private int happyGhast$frostveilEntityId = Integer.MIN_VALUE;

    @Override
    public int happyGhast$getFrostveilEntityId() {
        return this.happyGhast$frostveilEntityId;
    }

    @Override
    public void happyGhast$setFrostveilEntityId(int entityId) {
        this.happyGhast$frostveilEntityId = entityId;
    }
}
