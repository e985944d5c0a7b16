package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

import java.util.Map;
import java.util.function.Predicate;

/** Stand-in for Brigadier's LiteralCommandNode: a fixed word of the command line. */
public class LiteralCommandNode<S> extends CommandNode<S> {

    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    /**
     * Returns false on a mismatch where Brigadier's literal node throws a syntax error; in both, a
     * mismatch leaves the cursor where it was.
     */
    @Override
    public boolean parse(StringReader reader, Map<String, Object> args) {
        int end = reader.getCursor() + literal.length();
        String line = reader.getString();
        boolean wordEnds = end >= line.length() || line.charAt(end) == ' ';
        if (!wordEnds || !line.startsWith(literal, reader.getCursor())) return false;
        reader.setCursor(end);
        return true;
    }
}
