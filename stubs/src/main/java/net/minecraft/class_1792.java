// Stand-in for Minecraft's Item (class_1792), known by its id.
package net.minecraft;

public record class_1792(String id) {
    public String method_7876() { return "item.minecraft." + id; }
}
