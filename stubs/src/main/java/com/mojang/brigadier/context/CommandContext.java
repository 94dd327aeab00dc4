// Stand-in for Mojang Brigadier (not served here): the source and parsed argument values of one command run.
package com.mojang.brigadier.context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandContext<S> {

    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = Collections.unmodifiableMap(new LinkedHashMap<>(arguments));
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("This command has no argument named '" + name + "'");
        }
        Object value = arguments.get(name);
        // Asking for int.class always fails here; Brigadier maps primitive classes to their
        // wrappers before this check.
        if (!clazz.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' holds "
                    + (value == null ? "null" : value.getClass().getSimpleName())
                    + ", not " + clazz.getSimpleName());
        }
        @SuppressWarnings("unchecked")
        V result = (V) value;
        return result;
    }
}
