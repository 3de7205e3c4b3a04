// Stand-in for Fabric loader's ClientModInitializer (a client entry point): not the real loader code.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
