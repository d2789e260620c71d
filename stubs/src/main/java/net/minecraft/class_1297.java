// Stand-in for Minecraft's Entity (class_1297).
package net.minecraft;

public class class_1297 {
    private static int nextId = 0;
    private final int id = nextId++;
    public class_243 pos;
    public class_243 velocity = new class_243(0, 0, 0);
    public boolean onGround = true;
    public float yaw = 0, pitch = 0;

    public class_1297(class_243 pos) { this.pos = pos; }

    public int method_5628() { return id; }
    public class_243 method_73189() { return pos; }
    public double method_23318() { return pos.field_1351; }
    public class_243 method_18798() { return velocity; }
    public boolean method_24828() { return onGround; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    /**
     * Fixed at 1.8 here, while Minecraft's entity takes its height from its current dimensions.
     */
    public float method_17682() { return 1.8F; }
    public class_243 method_33571() { return pos.method_1031(0, 1.62, 0); }
    public boolean method_5805() { return true; }

    public float method_5739(class_1297 other) {
        class_243 d = other.pos.method_1020(pos);
        return (float) Math.sqrt(d.field_1352 * d.field_1352 + d.field_1351 * d.field_1351 + d.field_1350 * d.field_1350);
    }
}
