/*
 * Turns client events into CombatSession counts while recording is on, through one shared instance
 * that holds the running session and the last finished one. tick runs every client tick to follow
 * the aim offset to the nearest player and to watch for a jump after knockback. onAttackEntity,
 * onSwingMiss and onKnockbackReceived count the events themselves. tick and these methods share
 * the overflick flag and the knockback tick counter, and startRecording resets both.
 */
package com.bravetec.combat;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3532;

public class CombatTracker {
    private static final CombatTracker INSTANCE = new CombatTracker();
    public static CombatTracker getInstance() { return INSTANCE; }

    private final class_310 mc = class_310.method_1551();

    private boolean recording = false;
    private CombatSession session = null;
    private CombatSession lastSession = null;

    private double prevDeltaYaw = 0;
    private double prevDeltaPitch = 0;
    /**
     * Set by tick when the aim crosses the target, and held until the next hit or miss counts it
     * and clears it.
     */
    private boolean overflickDetected = false;

    private boolean kbReceived = false;
    /**
     * A value of -1 means no knockback window is open; otherwise it is the number of ticks since
     * onKnockbackReceived.
     */
    private int kbTicksAgo = -1;
    private double prevY = 0;
    private boolean wasOnGround = true;

    public boolean isRecording() { return recording; }
    public CombatSession getSession() { return session; }
    public CombatSession getLastSession() { return lastSession; }

    public void toggleRecording() {
        if (recording) stopRecording();
        else startRecording();
    }

    /**
     * Replaces any current session without summarising it; lastSession is left as it was.
     */
    public void startRecording() {
        session = new CombatSession();
        session.startTimeMs = System.currentTimeMillis();
        recording = true;
        prevDeltaYaw = 0;
        prevDeltaPitch = 0;
        overflickDetected = false;
        kbReceived = false;
        kbTicksAgo = -1;
        msg(class_124.field_1060 + "▶ Recording started. Press F6 to stop.");
    }

    /**
     * endTimeMs is set before the summary so every printed rate uses the frozen duration.
     * lastSession keeps the run for StatsRenderer after session is cleared.
     */
    public void stopRecording() {
        if (session == null) return;
        session.endTimeMs = System.currentTimeMillis();
        recording = false;
        lastSession = session;

        msg(class_124.field_1065 + "═══════ PvP Session Summary ═══════");
        msg(class_124.field_1068 + "Duration: %.1fs | Swings: %d | Hits: %d".formatted(
                session.getDurationSeconds(), session.totalSwings, session.hits));
        msg(class_124.field_1068 + "Accuracy: %.1f%% | Misses: %.1f%% | CPS: %.1f".formatted(
                session.getAccuracy(), session.getMissRate(), session.getCPS()));
        msg(class_124.field_1068 + "Overflick: %.1f%% | Shield hits: %.1f%%".formatted(
                session.getOverflickRate(), session.getShieldHitRate()));
        msg(class_124.field_1068 + "Cooldown: %.1f%% perfect | %.1f%% too early".formatted(
                session.getPerfectTimingRate(), session.getTooEarlyRate()));
        msg(class_124.field_1068 + "Reach: %d close | %d mid | %d long | %d edge".formatted(
                session.closeHits, session.midHits, session.longHits, session.edgeHits));
        msg(class_124.field_1068 + "Jump resets: %d/%d (%.0f%%)".formatted(
                session.jumpResets, session.kbTaken, session.getJumpResetRate()));

        msg(class_124.field_1065 + "═══════ Tips ═══════");
        for (String tip : session.generateTips()) msg(tip);
        msg(class_124.field_1065 + "═══════════════════════════════════");
        session = null;
    }

    public void tick() {
        if (!recording || session == null || mc.field_1724 == null || mc.field_1687 == null) return;

        // Track aim offset to the nearest player to detect flicks that pass over the target
        class_1657 nearest = findNearestPlayer(6.0);
        if (nearest != null) {
            class_243 eye = mc.field_1724.method_33571();
            class_243 targetCenter = nearest.method_73189().method_1031(0, nearest.method_17682() * 0.5, 0);
            class_243 diff = targetCenter.method_1020(eye);
            double horizontalDistance = Math.sqrt(diff.field_1352 * diff.field_1352 + diff.field_1350 * diff.field_1350);
            float targetYaw = (float) Math.toDegrees(Math.atan2(diff.field_1350, diff.field_1352)) - 90.0F;
            float targetPitch = (float) -Math.toDegrees(Math.atan2(diff.field_1351, horizontalDistance));

            double dYaw = class_3532.method_15393(targetYaw - mc.field_1724.method_36454());
            double dPitch = targetPitch - mc.field_1724.method_36455();

            // An overflick is a sign flip of the yaw offset between two consecutive ticks, with
            // both offsets under 15 degrees, meaning the view swept past the target. Example: -4
            // then +3 sets the flag, but -20 then +3 does not. A zero previous offset never
            // counts.
            if (prevDeltaYaw != 0 && Math.signum(dYaw) != Math.signum(prevDeltaYaw)
                    && Math.abs(dYaw) < 15 && Math.abs(prevDeltaYaw) < 15) {
                overflickDetected = true;
            }
            prevDeltaYaw = dYaw;
            prevDeltaPitch = dPitch;
        }

        // A jump within 3 ticks after knockback counts as a jump reset
        if (kbTicksAgo >= 0) {
            // The counter is raised before the check, so the first tick after knockback is 1. A
            // jump on ticks 1 to 3 counts and closes the window; with no jump, the window closes
            // once the count passes 5.
            kbTicksAgo++;
            // jumped compares wasOnGround from the previous tick with method_24828 now, and also
            // needs a y component above 0.1 from method_18798.
            boolean jumped = wasOnGround && !mc.field_1724.method_24828() && mc.field_1724.method_18798().field_1351 > 0.1;
            if (jumped && kbTicksAgo <= 3) { session.jumpResets++; kbTicksAgo = -1; }
            if (kbTicksAgo > 5) kbTicksAgo = -1;
        }

        // Updated only after the jump check, so the check above sees the previous tick's value.
        wasOnGround = mc.field_1724.method_24828();
        prevY = mc.field_1724.method_23318();
    }

    /**
     * A hit counts as both a swing and a hit, and only when isHoldingWeapon passes. Distance
     * buckets are: below 2.0 close, below 2.9 mid, up to 3.0 long, otherwise edge, so 2.95 is long
     * and 3.1 is edge. A cooldown below 0.9 is early, up to 1.0 is perfect, and above that is
     * late.
     */
    public void onAttackEntity(class_1657 target) {
        if (!recording || session == null || mc.field_1724 == null) return;
        if (!isHoldingWeapon()) return;

        session.totalSwings++;
        session.hits++;

        double distance = mc.field_1724.method_5739(target);
        float cooldown = mc.field_1724.method_7261(0.0F);
        boolean blocking = target.method_6039();
        boolean wasOverflick = overflickDetected;

        if (distance < 2.0) session.closeHits++;
        else if (distance < 2.9) session.midHits++;
        else if (distance <= 3.0) session.longHits++;
        else session.edgeHits++;

        if (cooldown < 0.9f) session.tooEarlyHits++;
        else if (cooldown <= 1.0f) session.perfectHits++;
        else session.lateHits++;

        if (blocking) session.shieldHits++;
        if (wasOverflick) session.overflicks++;
        // Cleared on every hit, so one detected overflick counts toward at most one swing.
        overflickDetected = false;

        session.hitLog.add(new CombatSession.HitData(
                System.currentTimeMillis(), distance, cooldown, blocking, wasOverflick));
    }

    public void onSwingMiss() {
        if (!recording || session == null || mc.field_1724 == null) return;
        if (!isHoldingWeapon()) return;

        session.totalSwings++;
        session.misses++;
        if (overflickDetected) {
            session.overflicks++;
            overflickDetected = false;
        }
    }

    /**
     * A new knockback restarts the window even if one is already open, and kbTaken rises
     * regardless of the held item.
     */
    public void onKnockbackReceived() {
        if (!recording || session == null) return;
        session.kbTaken++;
        kbReceived = true;
        kbTicksAgo = 0;
    }

    /**
     * True for either item tag, or for an item whose method_7876 string contains "trident".
     */
    private boolean isHoldingWeapon() {
        if (mc.field_1724 == null) return false;
        class_1799 stack = mc.field_1724.method_6047();
        return stack.method_31573(class_3489.field_42611) ||
                stack.method_31573(class_3489.field_42612) || stack.method_7909().method_7876().contains("trident");
    }

    /**
     * Considers only players strictly closer than range, other than field_1724 and passing
     * method_5805; on equal distances the first one found is kept.
     */
    private class_1657 findNearestPlayer(double range) {
        if (mc.field_1724 == null || mc.field_1687 == null) return null;
        class_1657 nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (class_1657 p : mc.field_1687.method_18456()) {
            if (p == mc.field_1724 || !p.method_5805()) continue;
            double dist = mc.field_1724.method_5739(p);
            if (dist < range && dist < nearestDist) { nearestDist = dist; nearest = p; }
        }
        return nearest;
    }

    /**
     * Messages are dropped when field_1724 is null.
     */
    private void msg(String s) {
        if (mc.field_1724 != null) mc.field_1724.method_7353(class_2561.method_43470(s), false);
    }
}
