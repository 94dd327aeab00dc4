// Stand-in for Mojang Brigadier (not served here): the suggested texts produced by a SuggestionsBuilder.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Suggestions {

    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = Collections.unmodifiableList(new ArrayList<>(list));
    }

    public List<String> getList() {
        return list;
    }
}
