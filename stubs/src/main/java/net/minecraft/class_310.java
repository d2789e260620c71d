// Stand-in for Minecraft's MinecraftClient (class_310): the player alone in a world.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private final Thread thread = Thread.currentThread();
    public final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public class_746 field_1724 = new class_746("me", new class_243(0, 64, 0));
    public class_638 field_1687 = new class_638();
    public class_327 field_1772 = new class_327();
    /**
     * Starts as a miss here; in Minecraft this target starts null.
     */
    public class_239 field_1765 = new class_239(class_239.class_240.field_1333);

    private class_310() { field_1687.method_18456().add(field_1724); }

    public static class_310 method_1551() { return INSTANCE; }

    // isOnThread: true on the client's own thread
    public boolean method_18854() { return Thread.currentThread() == thread; }

    // doAttack: a swing at the crosshair target restarts the attack cooldown
    private boolean method_1536() {
        field_1724.ticksSinceAttack = 0;
        return field_1765.method_17783() == class_239.class_240.field_1331;
    }
}
