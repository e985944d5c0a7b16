package com.jalvelio.fabric.client;

/** Registers all client-side Fabric callbacks. Called at mod init on client. */
public final class EcoClientSetup {

    private EcoClientSetup() {}

    /**
     * Receivers are registered before the renderers. This method is called reflectively by name
     * from EcoSystemFabric.
     */
    public static void init() {
        EcoClientNetworkHandler.register();
        EcoHudRenderer.register();
        EcoAtmosphereRenderer.register();
    }
}
