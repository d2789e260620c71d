// Stand-in for Minecraft's EntityVelocityUpdateS2CPacket (class_2743).
package net.minecraft;

public record class_2743(int id, class_243 velocity) {
    public int method_11818() { return id; }
    public class_243 method_73085() { return velocity; }
}
