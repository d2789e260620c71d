// Stand-in for Minecraft's Formatting (class_124).
package net.minecraft;

public enum class_124 {
    /**
     * Only three of Minecraft's formatting codes exist here.
     */
    field_1060('a'), field_1065('6'), field_1068('f');

    private final char code;

    class_124(char code) { this.code = code; }

    @Override
    public String toString() { return "§" + code; }
}
