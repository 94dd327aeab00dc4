// Stand-in for Mojang Brigadier (not served here): collects suggested texts for the input being typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {

    private final String input;
    private final List<String> texts = new ArrayList<>();

    public SuggestionsBuilder(String input) {
        this.input = input;
    }

    public SuggestionsBuilder suggest(String text) {
        texts.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(texts));
    }
}
