// Stand-in for Minecraft 1.16.5 (not served here): an entity argument: a player's name, or an entity's UUID, resolved when the command runs.
package net.minecraft.command.arguments;

import java.util.UUID;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;

public class EntityArgument implements ArgumentType<String> {

    private final boolean playersOnly;

    private EntityArgument(boolean playersOnly) {
        this.playersOnly = playersOnly;
    }

    /** player */
    public static EntityArgument func_197096_c() {
        return new EntityArgument(true);
    }

    /** entity */
    public static EntityArgument func_197086_a() {
        return new EntityArgument(false);
    }

    @Override
    public String parse(String token) {
        // The token is kept as typed, without Minecraft's selectors such as @p or @e, and
        // playersOnly is never checked; in Minecraft, player() rejects selectors that can match
        // non-players while parsing.
        return token;
    }

    /** getPlayer */
    public static ServerPlayerEntity func_197089_d(CommandContext<CommandSource> ctx, String name) throws CommandSyntaxException {
        Entity entity = find(ctx, name);
        if (!(entity instanceof ServerPlayerEntity)) {
            throw new CommandSyntaxException("No player was found: " + ctx.getArgument(name, String.class));
        }
        return (ServerPlayerEntity) entity;
    }

    /** getEntity */
    public static Entity func_197088_a(CommandContext<CommandSource> ctx, String name) throws CommandSyntaxException {
        Entity entity = find(ctx, name);
        if (entity == null) {
            throw new CommandSyntaxException("No entity was found: " + ctx.getArgument(name, String.class));
        }
        return entity;
    }

    private static Entity find(CommandContext<CommandSource> ctx, String name) {
        String token = ctx.getArgument(name, String.class);
        MinecraftServer server = ctx.getSource().func_197028_i();
        ServerPlayerEntity player = server.func_184103_al().getPlayerByUsername(token);
        if (player != null) return player;
        try {
            return server.func_241755_D_().func_217461_a(UUID.fromString(token));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
