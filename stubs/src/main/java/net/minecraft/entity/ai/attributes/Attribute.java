// Stand-in for Minecraft 1.16.5 (not served here): an attribute kind, such as max health.
package net.minecraft.entity.ai.attributes;

public class Attribute {

    private final String name;

    public Attribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
