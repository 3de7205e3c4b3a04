// Stand-in for Fabric loader's EnvType: not the real loader code.
package net.fabricmc.api;

public enum EnvType {
    CLIENT, SERVER
}
