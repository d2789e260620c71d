/*
 * Runs the mod end to end. run launches standin.Launcher in a child JVM, writes a script of
 * client-loop commands to it and returns everything it printed. The tests then search that text
 * for chat and HUD lines, so they break on any change to the mod's wording, colour codes or number
 * formats.
 */
package com.bravetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

// Each test starts the stand-in client with the mod, types commands and reads its output.
class ClientTest {

    static String run(String commands) throws Exception {
        // Reusing this JVM's java binary and class path gives the child the same compiled mod,
        // stubs and libraries.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.Launcher")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Closing the stream ends the child's input, which ends its command loop so the process
        // exits.
        try (OutputStream in = p.getOutputStream()) {
            in.write(commands.getBytes(StandardCharsets.UTF_8));
        }
        // Output is read in full before waitFor, so the child can't stall on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    // F6 records with a sword in hand, a miss and knockback: key bindings, tick listener and both mixins at work
    @Test
    void hostLoadsMod() throws Exception {
        // A bare attack has nothing under the crosshair, so it is one swing and no hit. The x part
        // of 0.3 makes the velocity count as knockback taken, and no jump follows, which gives
        // 0/1.
        String out = run("key 295\ntick\nhold diamond_sword\nattack\nvelocity me 0.3 0 0\nkey 295\ntick\n");
        assertTrue(out.contains("Swings: 1 | Hits: 0"), out);
        assertTrue(out.contains("Jump resets: 0/1 (0%)"), out);
    }

    @Test
    void sessionSummaryAndTipsInChat() throws Exception {
        String out = run("key 295\ntick\nkey 295\ntick\n");
        assertTrue(out.startsWith("[chat] §a▶ Recording started. Press F6 to stop.\n[chat] §6═══════ PvP Session Summary"), out);
        assertTrue(out.contains("[chat] §6═══════ Tips ═══════\n[chat] Not enough data for analysis. Fight longer!\n"), out);
    }

    @Test
    void hitsAndMissesCountedAndClassified() throws Exception {
        String out = run("""
                key 295
                tick
                hold diamond_sword
                spawn Alex 0 64 2.5
                attack Alex
                tick 3
                attack Alex
                attack
                hold stick
                attack Alex
                hold iron_axe
                shield Alex on
                spawn Alex 0 64 1.5
                tick 13
                attack Alex
                key 295
                tick
                """);
        // Five attacks give four swings, so the stick swing isn't counted. 3 hits of 4 is 75%, and
        // the shielded axe hit is 1 of 3. The first hit comes at full cooldown, the second comes 3
        // ticks later and is too early, and the last comes 13 ticks after the stick swing and is
        // perfect.
        assertTrue(out.contains("Swings: 4 | Hits: 3"), out);
        assertTrue(out.contains("Accuracy: 75.0% | Misses: 25.0%"), out);
        assertTrue(out.contains("Shield hits: 33.3%"), out);
        assertTrue(out.contains("Cooldown: 66.7% perfect | 33.3% too early"), out);
        assertTrue(out.contains("Reach: 1 close | 2 mid | 0 long | 0 edge"), out);
    }

    // reach bands and cooldown timing at their edges
    @Test
    void reachAndCooldownEdges() throws Exception {
        String out = run("""
                key 295
                tick
                hold trident
                spawn Alex 0 64 1.99
                attack Alex
                tick 11
                spawn Alex 0 64 2.0
                attack Alex
                tick 12
                spawn Alex 0 64 2.89
                attack Alex
                spawn Alex 0 64 2.9
                attack Alex
                spawn Alex 0 64 3.0
                attack Alex
                spawn Alex 0 64 3.01
                attack Alex
                key 295
                tick
                """);
        // The counts put 1.99 in close, 2.0 and 2.89 in mid, 2.9 and 3.0 in long, and 3.01 in
        // edge. A hit 11 ticks after a swing is too early and one 12 ticks after is perfect, and
        // the three back-to-back swings are early, which gives 2 of 6 perfect.
        assertTrue(out.contains("Reach: 1 close | 2 mid | 2 long | 1 edge"), out);
        assertTrue(out.contains("Cooldown: 33.3% perfect | 66.7% too early"), out);
    }

    // an overflick counts once, on the next swing, hit or miss
    @Test
    void overflickFromAim() throws Exception {
        String out = run("""
                key 295
                tick
                hold diamond_sword
                spawn Alex 0 64 3
                look -10 0
                tick
                look 10 0
                tick
                attack
                attack Alex
                look -10 0
                tick
                attack Alex
                attack
                key 295
                tick
                """);
        assertTrue(out.contains("Swings: 4 | Hits: 2"), out);
        assertTrue(out.contains("Overflick: 50.0%"), out);
    }

    // a jump 1 to 3 ticks after knockback is a reset, a later one isn't; knockback without a
    // horizontal part, or for another entity, isn't taken; a packet that first reaches the
    // network thread counts once
    @Test
    void knockbackAndJumpResets() throws Exception {
        // tick 15 lets each jump land first, since jump throws while the player is airborne. The
        // three velocity lines at the end add no knockback, which leaves 2 resets of 3.
        String out = run("""
                key 295
                tick
                spawn Alex 0 64 3
                velocity me 0.3 0.36 0.1
                jump
                tick 15
                velocity me 0 0 -0.3
                tick 2
                jump
                tick 15
                velocity me 0.3 0.36 0.1
                tick 3
                jump
                tick 15
                velocity me 0 0.4 0
                velocity Alex 0.3 0.36 0.1
                velocity nobody 0.3 0.36 0.1
                key 295
                tick
                """);
        assertTrue(out.contains("? velocity nobody"), out);
        assertTrue(out.contains("Jump resets: 2/3 (67%)"), out);
    }

    @Test
    void statsHudAndF7() throws Exception {
        String out = run("hud\nkey 296\ntick\nhud\nkey 296\nkey 295\ntick\nhud\nkey 295\ntick\nhud\n");
        String[] panels = out.split("\\[chat\\][^\n]*\n");
        // panels[0] must be the idle panel alone, so the HUD drawn after the first key 296 and
        // tick prints nothing.
        assertTrue(panels[0].matches("\\[hud] fill .*\n\\[hud] text 10 10 §6PvP Analyzer\n\\[hud] text 10 21 §7F6: start \\| F7: hide\n"), out);
        assertTrue(panels[1].contains("[hud] text 10 10 §c● REC §70:00\n"), out);
        assertTrue(panels[1].contains("§fSwings: §e0\n"), out);
        assertTrue(out.endsWith("§7F6: new session | F7: hide\n") && out.contains("§6Session Complete"), out);
    }
}
