// Stand-in for Mojang Brigadier (not served here): holds the command tree and runs typed input against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /** Adds a root command; a root with the same name is replaced. */
    public void register(LiteralArgumentBuilder<S> command) {
        // A root with the same name replaces the old one here, children and all; Brigadier instead
        // merges the new node's children and command into the existing root.
        roots.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String trimmed = input.trim();
        if (trimmed.isEmpty()) {
            throw new CommandSyntaxException("No command was given");
        }
        String[] tokens = trimmed.split("\\s+");
        LiteralArgumentBuilder<S> root = roots.get(tokens[0]);
        if (root == null || !root.getRequirement().test(source)) {
            throw unknown(tokens, 0);
        }
        Map<String, Object> values = new LinkedHashMap<>();
        ArgumentBuilder<S, ?> node = root;
        for (int i = 1; i < tokens.length; i++) {
            node = step(node, tokens, i, source, values);
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Incomplete command '" + join(tokens, tokens.length)
                    + "': more arguments are needed");
        }
        return command.run(new CommandContext<>(source, values));
    }

    // Finds the child of node matching tokens[index]: literals first, then arguments in the order added.
    // Children whose requirement fails are skipped, so a hidden literal reads as an unknown command.
    private ArgumentBuilder<S, ?> step(ArgumentBuilder<S, ?> node, String[] tokens, int index, S source,
            Map<String, Object> values) throws CommandSyntaxException {
        String token = tokens[index];
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child instanceof LiteralArgumentBuilder && child.getRequirement().test(source)
                    && ((LiteralArgumentBuilder<?>) child).getLiteral().equals(token)) {
                return child;
            }
        }
        CommandSyntaxException firstError = null;
        // Here the first argument child whose type parses the token wins and is never revisited,
        // so a later dead end is an error; Brigadier tries every matching child and keeps the best
        // parse.
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child instanceof RequiredArgumentBuilder && child.getRequirement().test(source)) {
                RequiredArgumentBuilder<?, ?> argument = (RequiredArgumentBuilder<?, ?>) child;
                try {
                    values.put(argument.getName(), argument.getType().parse(token));
                    return child;
                } catch (CommandSyntaxException e) {
                    if (firstError == null) {
                        firstError = new CommandSyntaxException(e.getMessage() + " for argument '"
                                + argument.getName() + "' at word " + (index + 1) + ": "
                                + join(tokens, index + 1));
                    }
                }
            }
        }
        if (firstError != null) {
            throw firstError;
        }
        if (node.getArguments().isEmpty()) {
            throw new CommandSyntaxException("Unexpected argument '" + token + "' after '"
                    + join(tokens, index) + "'");
        }
        throw unknown(tokens, index);
    }

    private static CommandSyntaxException unknown(String[] tokens, int index) {
        return new CommandSyntaxException("Unknown command: nothing matches '" + tokens[index] + "' in '"
                + join(tokens, index + 1) + "'");
    }

    // The first count tokens joined by single spaces.
    private static String join(String[] tokens, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                text.append(' ');
            }
            text.append(tokens[i]);
        }
        return text.toString();
    }
}
