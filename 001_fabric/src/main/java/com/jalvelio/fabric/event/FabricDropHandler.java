package com.jalvelio.fabric.event;

/**
 * Fabric 版掉落处理器（空实现）。
 */
public final class FabricDropHandler {
    private FabricDropHandler() {}

    /**
     * Registers nothing, so calling it has no effect.
     */
    public static void register() {
        // 无需注册任何事件处理器，保持空实现
    }
}
