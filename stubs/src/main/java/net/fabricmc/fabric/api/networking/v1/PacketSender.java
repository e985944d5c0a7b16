package net.fabricmc.fabric.api.networking.v1;

/** Stand-in for Fabric API's PacketSender: the reply channel handed to a receiver (the mod never replies). */
public interface PacketSender {

    /** Stand-in helper: a sender that sends nothing. */
    PacketSender NONE = new PacketSender() { };
}
