// Stand-in for Mojang Brigadier (not served here): a double argument with optional bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.regex.Pattern;

public class DoubleArgumentType implements ArgumentType<Double> {

    // Plain decimal numbers only: no "NaN", "Infinity", hex or "1d" suffixes.
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");

    private final double min;
    private final double max;

    private DoubleArgumentType(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public static DoubleArgumentType doubleArg(double min) {
        return new DoubleArgumentType(min, Double.MAX_VALUE);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(String token) throws CommandSyntaxException {
        // A leading plus sign passes this pattern, while Brigadier's own number reader takes only
        // digits, dots and minus signs and so rejects "+1".
        if (!NUMBER.matcher(token).matches()) {
            throw new CommandSyntaxException("Expected a number but found '" + token + "'");
        }
        double value = Double.parseDouble(token);
        if (value < min) {
            throw new CommandSyntaxException("Number must be at least " + min + ", found " + token);
        }
        if (value > max) {
            throw new CommandSyntaxException("Number must be at most " + max + ", found " + token);
        }
        return value;
    }
}
