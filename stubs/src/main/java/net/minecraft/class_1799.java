// Stand-in for Minecraft's ItemStack (class_1799).
package net.minecraft;

public record class_1799(class_1792 item) {
    // an id ending in _sword is in swords, _axe in axes
    public boolean method_31573(class_6862<class_1792> tag) { return (item.id() + "s").endsWith("_" + tag.id()); }

    public class_1792 method_7909() { return item; }
}
