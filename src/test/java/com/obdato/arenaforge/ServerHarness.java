package com.obdato.arenaforge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.obdato.arenaforge.arena.Arena;
import com.obdato.arenaforge.arena.ArenaManager;

import host.ExampleServer;

import net.minecraft.entity.player.ServerPlayerEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the mod as the example server does (once a JVM, as a host loads it once) and plays lines
 * of input into a server, returning what was printed.
 */
public abstract class ServerHarness {

    @TempDir
    static Path runDir;

    private static int worlds;

    protected ExampleServer server;

    /** Called from each test class's @BeforeAll, after it has put any config file in place. */
    protected static void loadMod() throws Exception {
        ExampleServer.loadMod(ArenaForge.class.getName(), runDir.toFile(), true);
    }

    /** A server on a new world; restarting on the same world is startServer(dir). */
    protected File newWorld() {
        File dir = runDir.resolve("world" + worlds++).toFile();
        startServer(dir);
        return dir;
    }

    protected void startServer(File dir) {
        capture(() -> server = new ExampleServer(dir));
    }

    protected void stopServer() {
        capture(() -> {
            try {
                server.stop();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        server = null;
    }

    @AfterEach
    void stopLeftServer() {
        if (server != null) stopServer();
    }

    protected String run(String... lines) {
        return capture(() -> {
            for (String line : lines) server.run(line);
        });
    }

    protected static String capture(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    protected Arena pit() {
        return ArenaManager.get().getArena("pit");
    }

    /** An online player, by name. */
    protected ServerPlayerEntity player(String name) {
        return server.getServer().func_184103_al().getPlayerByUsername(name);
    }

    /** An operator "admin" and an arena with a circle of radius 20 and its lobby at the world spawn. */
    protected String arena(String name) {
        return run("op admin", "admin: /af create " + name, "admin: /af setcircle " + name + " 20",
                "admin: /af setlobby " + name);
    }

    protected String summon(String what) {
        Matcher m = Pattern.compile("Summoned \\S+ (\\S+)").matcher(run("summon " + what));
        if (!m.find()) throw new AssertionError("nothing summoned: " + what);
        return m.group(1);
    }

    /** The lines printed by "entities" that belong to an arena. */
    protected List<String> arenaMonsters() {
        List<String> lines = new ArrayList<>();
        for (String line : run("entities").split("\n")) {
            if (line.contains(" arena ")) lines.add(line);
        }
        return lines;
    }
}
