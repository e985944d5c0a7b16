package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_4587;

/** Stand-in for Fabric API's HudRenderCallback (1.18 form): fired when the HUD is drawn. */
@FunctionalInterface
public interface HudRenderCallback {

    Event<HudRenderCallback> EVENT = new Event<>(ls -> (matrices, tickDelta) -> {
        for (HudRenderCallback l : ls) l.onHudRender(matrices, tickDelta);
    });

    void onHudRender(class_4587 matrixStack, float tickDelta);
}
