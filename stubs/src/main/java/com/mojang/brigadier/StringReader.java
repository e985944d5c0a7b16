package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's StringReader: a cursor over the typed command line. */
public class StringReader {

    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    /** Reads while the characters match the predicate; may return an empty string. */
    public String readWhile(java.util.function.IntPredicate allowed) {
        int start = cursor;
        while (canRead() && allowed.test(peek())) cursor++;
        return string.substring(start, cursor);
    }

    public static boolean isAllowedInUnquotedString(int c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
            || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        return readWhile(StringReader::isAllowedInUnquotedString);
    }

    public int readInt() throws CommandSyntaxException {
        String s = readNumber("integer");
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // On a malformed number such as "1-2", here and in readFloat, this stub leaves the
            // cursor after it, while Brigadier moves it back to where the number began before
            // throwing.
            throw error("Invalid integer '" + s + "'", cursor - s.length());
        }
    }

    public float readFloat() throws CommandSyntaxException {
        String s = readNumber("float");
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            throw error("Invalid float '" + s + "'", cursor - s.length());
        }
    }

    private String readNumber(String kind) throws CommandSyntaxException {
        String s = readWhile(c -> c >= '0' && c <= '9' || c == '.' || c == '-');
        if (s.isEmpty()) throw error("Expected " + kind, cursor);
        return s;
    }

    /** An error pointing at the given position of this line. */
    public CommandSyntaxException error(String message, int at) {
        return new CommandSyntaxException(message, string, at);
    }
}
