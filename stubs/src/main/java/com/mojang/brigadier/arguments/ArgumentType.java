package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's ArgumentType: reads one argument value at the reader's cursor. */
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
