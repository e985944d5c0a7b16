package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's FloatArgumentType: a float within inclusive bounds. */
public final class FloatArgumentType implements ArgumentType<Float> {

    private final float minimum;
    private final float maximum;

    private FloatArgumentType(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        float value = reader.readFloat();
        // When the value is out of range, this stub leaves the cursor after the number; Brigadier
        // moves it back to the start first.
        if (value < minimum) throw reader.error("Float must not be less than " + minimum + ", found " + value, start);
        if (value > maximum) throw reader.error("Float must not be more than " + maximum + ", found " + value, start);
        return value;
    }
}
