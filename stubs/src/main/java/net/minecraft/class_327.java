// Stand-in for Minecraft's TextRenderer (class_327).
package net.minecraft;

public class class_327 {
    /**
     * Each char is 6 wide here; Minecraft measures every glyph.
     */
    public int method_1727(String text) { return 6 * text.length(); }
}
