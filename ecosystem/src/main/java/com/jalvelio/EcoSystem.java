package com.jalvelio;

import com.jalvelio.registry.IRegistrar;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Entry point of the loader-independent core: holds the shared logger and starts the core with a
 * platform registrar.
 */
public final class EcoSystem {

    /** The "EcoSystem" logger. INFO by default; EcoDebugConfig lowers it to FINE in debug mode. */
    public static final Logger LOGGER = Logger.getLogger("EcoSystem");

    static {
        // An own handler that passes every level, so the logger's level alone decides what prints.
        ConsoleHandler handler = new ConsoleHandler();
        handler.setLevel(Level.ALL);
        LOGGER.addHandler(handler);
        LOGGER.setUseParentHandlers(false);
        LOGGER.setLevel(Level.INFO);
    }

    private EcoSystem() {}

    /** Lets the platform register its content, then logs that the core is up. */
    public static void init(IRegistrar registrar) {
        registrar.registerAll();
        LOGGER.info("[EcoSystem] Core initialised");
    }
}
