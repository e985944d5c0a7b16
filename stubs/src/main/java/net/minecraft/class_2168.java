package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, where,
 * with which permission level. Feedback is kept, and errors passed on, as plain strings (without the
 * section-sign colour codes) for the caller to read.
 */
public class class_2168 {

    private final class_3222 player;
    private final class_3218 world;
    private final int permissionLevel;
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
    private Consumer<String> output = line -> { };

    /** {@code player} null means the console. */
    public class_2168(class_3222 player, class_3218 world, int permissionLevel) {
        this.player = player;
        this.world = world;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    /** getPlayer: null for the console. */
    public class_3222 method_9207() {
        return player;
    }

    /** getWorld */
    public class_3218 method_9225() {
        return world;
    }

    /** sendFeedback; the broadcast flag only matters to other operators, which the stand-in lacks. */
    public void method_9226(class_2561 message, boolean broadcastToOps) {
        String line = plain(message);
        feedback.add(line);
        output.accept(line);
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        String line = plain(message);
        output.accept("[error] " + line);
    }

    /** Stand-in helper: feedback lines so far, in order. */
    public List<String> getFeedback() {
        return feedback;
    }

    /** Stand-in helper: also passes each line on as it comes ("[error] " before errors). */
    public void setOutput(Consumer<String> output) {
        this.output = output;
    }

    private static String plain(class_2561 message) {
        return message.getString().replaceAll("§.", "");
    }
}
