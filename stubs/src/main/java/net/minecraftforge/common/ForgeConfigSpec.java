// Stand-in for Forge 36 (not served here): a typed, commented config layout with defaults and ranges.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Built with {@link Builder}; loaded from a file by {@code ModConfig.load}. Until then every
 * value answers its default.
 */
public class ForgeConfigSpec {

    private static final Logger LOGGER = LogManager.getLogger();

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Used by {@code ModConfig.load}: takes each entry's value from {@code config}, replacing a
     * missing, wrong-typed or out-of-range one by the default (with a warning; missing entries of an
     * empty config, i.e. a new file, are filled silently), makes the entries answer these values,
     * and rewrites {@code config} to hold exactly the entries in definition order with their
     * comments. Returns how many values were replaced.
     */
    public int correct(CommentedConfig config) {
        boolean fresh = config.isEmpty();
        List<Object> chosen = new ArrayList<>();
        int replaced = 0;
        for (ConfigValue<?> value : values) {
            Object raw = find(config, value.path);
            Object accepted = raw == null ? null : value.accept(raw);
            // A value of the right type that lies outside its range also gets the default here,
            // whereas Forge's spec clamps such a number to the nearest bound of its range; for a
            // range of 3 ~ 300, a file value of 500 becomes the default here but 300 in Forge.
            if (accepted == null) {
                accepted = value.defaultValue;
                if (raw != null) {
                    replaced++;
                    LOGGER.warn("Config value {} = {} is not valid{}; using default {}", value.key(), describe(raw),
                            value.rangeLine() == null ? "" : " (" + value.rangeLine() + ")", value.defaultValue);
                } else if (!fresh) {
                    replaced++;
                    LOGGER.warn("Config value {} is missing; using default {}", value.key(), value.defaultValue);
                }
            }
            chosen.add(accepted);
        }
        config.clear();
        config.clearComments();
        for (int i = 0; i < values.size(); i++) {
            config.set(values.get(i).path, chosen.get(i));
        }
        for (Map.Entry<List<String>, String> section : sectionComments.entrySet()) {
            if (find(config, section.getKey()) != null) {
                config.setComment(section.getKey(), section.getValue());
            }
        }
        for (int i = 0; i < values.size(); i++) {
            ConfigValue<?> value = values.get(i);
            value.set(chosen.get(i));
            String comment = value.fullComment();
            if (comment != null) {
                config.setComment(value.path, comment);
            }
        }
        return replaced;
    }

    private static Object find(UnmodifiableConfig config, List<String> path) {
        Object node = config;
        for (String part : path) {
            if (!(node instanceof UnmodifiableConfig)) {
                return null;
            }
            node = ((UnmodifiableConfig) node).get(Collections.singletonList(part));
        }
        return node;
    }

    private static String describe(Object raw) {
        return raw instanceof String ? "\"" + raw + "\"" : String.valueOf(raw);
    }

    private static List<String> split(String key) {
        return Arrays.asList(key.split("\\."));
    }

    /** Defines sections and entries in order; {@link #comment} applies to the next push or define. */
    public static class Builder {

        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String pendingComment;

        public Builder comment(String... lines) {
            pendingComment = lines.length == 0 ? null : String.join("\n", lines);
            return this;
        }

        public Builder push(String section) {
            currentPath.addAll(split(section));
            if (pendingComment != null) {
                sectionComments.put(new ArrayList<>(currentPath), pendingComment);
                pendingComment = null;
            }
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            checkRange(key, min <= max, defaultValue >= min && defaultValue <= max);
            return register(new IntValue(path(key), defaultValue, takeComment(), min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            checkRange(key, min <= max, defaultValue >= min && defaultValue <= max);
            return register(new DoubleValue(path(key), defaultValue, takeComment(), min, max));
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return register(new BooleanValue(path(key), defaultValue, takeComment()));
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Section " + String.join(".", currentPath) + " was never popped");
            }
            return new ForgeConfigSpec(new ArrayList<>(values), new LinkedHashMap<>(sectionComments));
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(currentPath);
            path.addAll(split(key));
            for (ConfigValue<?> value : values) {
                if (value.path.equals(path)) {
                    throw new IllegalArgumentException("Config value " + String.join(".", path) + " defined twice");
                }
            }
            return Collections.unmodifiableList(path);
        }

        private String takeComment() {
            String comment = pendingComment;
            pendingComment = null;
            return comment;
        }

        private <V extends ConfigValue<?>> V register(V value) {
            values.add(value);
            return value;
        }

        private void checkRange(String key, boolean ordered, boolean defaultInRange) {
            if (!ordered || !defaultInRange) {
                throw new IllegalArgumentException("Bad range or default for config value " + key);
            }
        }
    }

    /** One entry; {@link #get} answers the default until a file is loaded, then the loaded value. */
    public abstract static class ConfigValue<T> {

        final List<String> path;
        final T defaultValue;
        private final String comment;
        private volatile T value;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        /** The file's value converted to T, or null if it has the wrong type or is out of range. */
        abstract T accept(Object raw);

        /** A line like "Range: 3 ~ 300", or null for unranged values. */
        String rangeLine() {
            return null;
        }

        String key() {
            return String.join(".", path);
        }

        String fullComment() {
            String range = rangeLine();
            if (range == null) {
                return comment;
            }
            return comment == null ? range : comment + "\n" + range;
        }

        @SuppressWarnings("unchecked")
        void set(Object newValue) {
            value = (T) newValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {

        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer accept(Object raw) {
            boolean whole = raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte;
            if (!whole) {
                return null;
            }
            long number = ((Number) raw).longValue();
            return number >= min && number <= max ? (int) number : null;
        }

        @Override
        String rangeLine() {
            return "Range: " + min + " ~ " + max;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {

        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Double accept(Object raw) {
            if (!(raw instanceof Number)) {
                return null;
            }
            double number = ((Number) raw).doubleValue();
            return number >= min && number <= max ? number : null;
        }

        @Override
        String rangeLine() {
            return "Range: " + min + " ~ " + max;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }

        @Override
        Boolean accept(Object raw) {
            return raw instanceof Boolean ? (Boolean) raw : null;
        }
    }
}
