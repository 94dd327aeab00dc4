// Stand-in for Mojang Brigadier (not served here): turns one whitespace-separated token into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {

    T parse(String token) throws CommandSyntaxException;
}
