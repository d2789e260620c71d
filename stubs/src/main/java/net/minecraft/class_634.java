// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634).
package net.minecraft;

public class class_634 {
    public void method_11132(class_2743 packet) {
        // on the network thread, the packet is handed on to the client's thread, as the game does
        if (!class_310.method_1551().method_18854()) {
            class_310.method_1551().tasks.add(() -> method_11132(packet));
            return;
        }
        // Only players are searched here; Minecraft looks among all entities.
        for (class_1657 p : class_310.method_1551().field_1687.method_18456()) {
            if (p.method_5628() == packet.method_11818()) p.velocity = packet.method_73085();
        }
    }
}
