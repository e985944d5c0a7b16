package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one client of this
 * process, without a real window. Its player, world and screen are set by whoever drives it.
 */
public class class_310 {

    private static volatile class_310 instance;

    /** player */
    public class_746 field_1724;
    /** world */
    public class_638 field_1687;
    /** currentScreen */
    public class_437 field_1755;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();

    private final class_1041 window;
    private final class_1144 soundManager = new class_1144();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean paused;

    /** Creates the client with a window of the given scaled size and makes it the running one. */
    public class_310(int scaledWidth, int scaledHeight) {
        this.window = new class_1041(scaledWidth, scaledHeight);
        instance = this;
    }

    /** getInstance: the running client, or null. */
    public static class_310 method_1551() {
        return instance;
    }

    /** Stand-in helper: no client runs any more. */
    public static void stop() {
        instance = null;
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** isPaused */
    public boolean method_1493() {
        return paused;
    }

    /** Stand-in helper: pauses or resumes the game. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** Queues a task for the start of the next {@link #tick()}. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Stand-in helper: one client tick: runs the queued tasks, then fires END_CLIENT_TICK. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Stand-in helper: one HUD frame: forgets the last frame's drawing, then fires HudRenderCallback. */
    public void renderHud(float tickDelta) {
        class_327.clearFrame();
        class_332.clearFrame();
        HudRenderCallback.EVENT.invoker().onHudRender(new class_4587(), tickDelta);
    }
}
