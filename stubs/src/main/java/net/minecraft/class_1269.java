package net.minecraft;

/** Stand-in for Minecraft's ActionResult (intermediary class_1269). */
public enum class_1269 {
    field_5812, // SUCCESS
    field_5811 // PASS
}
