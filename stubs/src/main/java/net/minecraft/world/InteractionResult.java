// Stand-in for Minecraft's InteractionResult (outcome of using an item or interacting): not the real host code.
package net.minecraft.world;

public interface InteractionResult {
    InteractionResult SUCCESS = Kind.SUCCESS;
    InteractionResult CONSUME = Kind.CONSUME;
    InteractionResult PASS = Kind.PASS;
    InteractionResult FAIL = Kind.FAIL;

    /** The stand-in's four outcomes. */
    enum Kind implements InteractionResult {
        SUCCESS, CONSUME, PASS, FAIL
    }
}
