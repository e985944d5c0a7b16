package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier's CommandSyntaxException: a parse or command error, with where it happened. */
public class CommandSyntaxException extends Exception {

    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    /** An error at {@code cursor} of the typed line {@code input}. */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, followed like Brigadier's by the position and the line up to it. */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return super.getMessage();
        int at = Math.min(cursor, input.length());
        String before = input.substring(Math.max(0, at - 10), at);
        return super.getMessage() + " at position " + at + ": " + (at > 10 ? "..." : "") + before + "<--[HERE]";
    }
}
