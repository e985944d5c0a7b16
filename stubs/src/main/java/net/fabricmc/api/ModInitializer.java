package net.fabricmc.api;

/** Stand-in for Fabric Loader's ModInitializer: the mod's common entry point. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
