package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses a typed line
 * (space-separated, literals tried before arguments) and runs the command it ends on.
 */
public class CommandDispatcher<S> {

    private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses {@code input} (a leading '/' is ignored) for {@code source} and runs its command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input.startsWith("/") ? input.substring(1) : input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip(); // the separating space, checked by next()
                if (!reader.canRead()) throw reader.error("Incorrect argument for command", reader.getCursor());
            }
            node = next(node, reader, source, args);
        }
        if (node == root || node.getCommand() == null) {
            throw reader.error("Unknown or incomplete command", reader.getCursor());
        }
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    /** Finds the child of {@code node} usable by {@code source} that reads the next part of the line. */
    private CommandNode<S> next(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.canUse(source) && child.parse(reader, args)) return child;
        }
        CommandSyntaxException argumentError = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode || !child.canUse(source)) continue;
            try {
                child.parse(reader, args);
                if (!reader.canRead() || reader.peek() == ' ') return child;
                argumentError = reader.error("Expected whitespace to end one argument, but found trailing data",
                    reader.getCursor());
            } catch (CommandSyntaxException e) {
                argumentError = e;
            }
            reader.setCursor(start);
        }
        throw argumentError != null ? argumentError : reader.error("Unknown command", start);
    }
}
