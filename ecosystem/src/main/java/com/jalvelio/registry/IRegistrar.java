package com.jalvelio.registry;

/** Registers a platform's items and other content; called once by EcoSystem.init. */
public interface IRegistrar {
    void registerAll();
}
