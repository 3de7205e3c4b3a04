/*
 * Declares get and set access to an int entity id used for frostveil tint.
 */
package com.ixravia.client;

public interface FrostveilTintAccess {
    int happyGhast$getFrostveilEntityId();
    void happyGhast$setFrostveilEntityId(int id);
}
