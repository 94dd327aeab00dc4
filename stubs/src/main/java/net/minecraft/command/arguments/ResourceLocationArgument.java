// Stand-in for Minecraft 1.16.5 (not served here): a resource location argument, "ns:path" or "path".
package net.minecraft.command.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.util.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {

    /** resourceLocation */
    public static ResourceLocationArgument func_197197_a() {
        return new ResourceLocationArgument();
    }

    @Override
    public ResourceLocation parse(String token) throws CommandSyntaxException {
        if (!token.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+")) {
            throw new CommandSyntaxException("Invalid resource location '" + token + "'");
        }
        return new ResourceLocation(token);
    }

    /** getResourceLocation */
    public static ResourceLocation func_197195_e(CommandContext<CommandSource> ctx, String name) {
        return ctx.getArgument(name, ResourceLocation.class);
    }
}
