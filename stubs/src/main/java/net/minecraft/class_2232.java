package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for Minecraft's IdentifierArgumentType (intermediary class_2232): reads an id such as
 * {@code minecraft:zombie} or {@code zombie} (namespace minecraft).
 */
public class class_2232 implements ArgumentType<class_2960> {

    /** identifier */
    public static class_2232 method_9441() {
        return new class_2232();
    }

    /** getIdentifier */
    public static class_2960 method_9443(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2960.class);
    }

    @Override
    public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String id = reader.readWhile(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || "_-./:".indexOf(c) >= 0);
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        // An empty namespace, as in ":zombie", is refused here, whereas Minecraft's Identifier
        // reads it as minecraft:zombie.
        if (path.isEmpty() || path.indexOf(':') >= 0 || namespace.isEmpty() || namespace.indexOf('/') >= 0) {
            reader.setCursor(start);
            throw reader.error("Invalid resource location", start);
        }
        return new class_2960(namespace, path);
    }
}
