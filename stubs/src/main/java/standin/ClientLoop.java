// Stand-in for the Minecraft client's loop: one command a line from standard input; chat and HUD are printed.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public class ClientLoop {
    private static final class_310 mc = class_310.method_1551();
    private static final class_634 network = new class_634();
    private static double groundY = 0;

    public static void run() throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                command(line.split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("? " + line + ": " + e.getMessage());
            }
        }
    }

    private static void command(String[] a) throws Exception {
        class_746 me = mc.field_1724;
        switch (a[0]) {
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick();
            }
            case "key" -> {
                for (class_304 binding : KeyBindingHelper.BINDINGS) if (binding.code == Integer.parseInt(a[1])) binding.press();
            }
            case "hold" -> me.mainHand = new class_1799(new class_1792(a[1]));
            case "spawn" -> {
                class_1657 p = find(a[1]);
                if (p == null) mc.field_1687.method_18456().add(p = new class_1657(a[1], null));
                p.pos = vector(a, 2);
            }
            case "shield" -> player(a[1]).blocking = a[2].equals("on");
            case "look" -> {
                me.yaw = Float.parseFloat(a[1]);
                me.pitch = Float.parseFloat(a[2]);
            }
            case "attack" -> {
                mc.field_1765 = a.length > 1 ? new class_3966(player(a[1])) : new class_239(class_239.class_240.field_1333);
                // Calling method_1536 directly swings at once on every attack line, while
                // Minecraft's client also waits out a short delay after a miss.
                Method doAttack = class_310.class.getDeclaredMethod("method_1536");
                doAttack.setAccessible(true);
                doAttack.invoke(mc);
            }
            case "velocity" -> {
                // received on a network thread, then run on the client's thread
                class_2743 packet = new class_2743(player(a[1]).method_5628(), vector(a, 2));
                Thread receiver = new Thread(() -> network.method_11132(packet));
                receiver.start();
                receiver.join();
                for (Runnable task; (task = mc.tasks.poll()) != null; ) task.run();
            }
            case "jump" -> {
                if (!me.onGround) throw new IllegalStateException("not on the ground");
                me.onGround = false;
                groundY = me.pos.field_1351;
                // Jumping never adds Minecraft's sprint boost to horizontal velocity.
                me.velocity = new class_243(me.velocity.field_1352, 0.42, me.velocity.field_1350);
            }
            case "hud" -> {
                for (HudElement element : HudElementRegistry.ELEMENTS) element.render(new class_332(), new class_9779());
            }
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    // 50 ms: the player moves, the attack cooldown counts on, then the tick listeners run
    private static void tick() throws InterruptedException {
        Thread.sleep(50);
        class_746 me = mc.field_1724;
        class_243 v = me.velocity;
        double vy = 0;
        if (!me.onGround) {
            // Position changes only in the air, and horizontal velocity is never slowed, unlike
            // Minecraft, which moves players on the ground too and applies friction and drag.
            me.pos = me.pos.method_1031(v.field_1352, v.field_1351, v.field_1350);
            vy = (v.field_1351 - 0.08) * 0.98;
            // Landing is checked only against the height the last jump started from, not against
            // any blocks.
            if (me.pos.field_1351 <= groundY) {
                me.pos = new class_243(me.pos.field_1352, groundY, me.pos.field_1350);
                me.onGround = true;
                vy = 0;
            }
        }
        me.velocity = new class_243(v.field_1352, vy, v.field_1350);
        me.ticksSinceAttack++;
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) listener.onEndTick(mc);
    }

    private static class_1657 find(String name) {
        for (class_1657 p : mc.field_1687.method_18456()) if (p.name.equals(name)) return p;
        return null;
    }

    private static class_1657 player(String name) {
        class_1657 p = find(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    private static class_243 vector(String[] a, int from) {
        return new class_243(Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]));
    }
}
