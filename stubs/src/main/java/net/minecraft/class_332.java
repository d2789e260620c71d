// Stand-in for Minecraft's DrawContext (class_332): prints each draw call.
package net.minecraft;

public class class_332 {
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("[hud] fill %d %d %d %d %08x%n", x1, y1, x2, y2, color);
    }

    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51433(font, text.string(), x, y, color, shadow);
    }

    /**
     * Color and shadow are ignored; only the position and text are printed.
     */
    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        System.out.printf("[hud] text %d %d %s%n", x, y, text);
    }
}
