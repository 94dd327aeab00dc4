// Stand-in for Forge 36 (not served here): ties a config spec to its TOML file and loads it.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ModConfig {

    private static final Logger LOGGER = LogManager.getLogger();

    public enum Type {
        COMMON, CLIENT, SERVER
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() {
        return type;
    }

    /** {@code <modId>-<type>.toml}, e.g. {@code arenaforge-common.toml}. */
    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    /**
     * Reads this config's file from {@code configDir} (creating the folder if needed), replaces
     * missing, wrong-typed or out-of-range values by their defaults with a warning, writes the file
     * back with comments, and makes the spec's values answer the file's values.
     */
    public void load(Path configDir) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create config folder " + configDir, e);
        }
        Path file = configDir.resolve(getFileName());
        CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .preserveInsertionOrder().sync().build();
        try {
            if (Files.exists(file)) {
                try {
                    config.load();
                } catch (ParsingException e) {
                    LOGGER.warn("Cannot parse config file {} ({}); using defaults", file, e.getMessage());
                    config.clear();
                }
            } else {
                LOGGER.info("Creating config file {} with default values", file);
            }
            int replaced = spec.correct(config);
            if (replaced > 0) {
                LOGGER.warn("Replaced {} invalid or missing value(s) in config file {} by defaults", replaced, file);
            }
            config.save();
        } finally {
            config.close();
        }
    }
}
