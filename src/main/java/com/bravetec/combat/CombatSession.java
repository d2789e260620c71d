/*
 * Stores the counters of one recording run and derives percentages, clicks per second, duration
 * and colour-coded advice from them. CombatTracker writes the public fields directly, so nothing
 * here keeps them consistent by itself. The rate methods divide by totalSwings (accuracy, miss,
 * overflick), by hits (shield, timing, reach) or by kbTaken (jump reset). Each returns 0 when its
 * divisor is 0 rather than dividing by zero.
 */
package com.bravetec.combat;

import java.util.ArrayList;
import java.util.List;

public class CombatSession {
    public int totalSwings = 0;
    public int hits = 0;
    public int misses = 0;
    public int shieldHits = 0;
    public int overflicks = 0;
    public int jumpResets = 0;
    public int kbTaken = 0;

    /**
     * Cooldown buckets: CombatTracker.onAttackEntity adds each hit to exactly one of these three,
     * so together they equal hits.
     */
    public int tooEarlyHits = 0;
    public int perfectHits = 0;
    public int lateHits = 0;

    /**
     * Reach buckets, likewise one per hit; edgeHits holds hits at a distance beyond 3.0.
     */
    public int closeHits = 0;
    public int midHits = 0;
    public int longHits = 0;
    public int edgeHits = 0;

    /**
     * endTimeMs stays 0 while the run is active, and getDurationSeconds treats 0 as not yet
     * finished.
     */
    public long startTimeMs = 0;
    public long endTimeMs = 0;

    /**
     * CombatTracker appends one entry per hit; nothing in this class reads it.
     */
    public final List<HitData> hitLog = new ArrayList<>();

    public static class HitData {
        public final long timestamp;
        public final double distance;
        public final float cooldownProgress;
        public final boolean targetBlocking;
        public final boolean wasOverflick;

        public HitData(long timestamp, double distance, float cooldownProgress, boolean targetBlocking, boolean wasOverflick) {
            this.timestamp = timestamp;
            this.distance = distance;
            this.cooldownProgress = cooldownProgress;
            this.targetBlocking = targetBlocking;
            this.wasOverflick = wasOverflick;
        }
    }

    public double getAccuracy() {
        return totalSwings > 0 ? (double) hits / totalSwings * 100 : 0;
    }

    public double getMissRate() {
        return totalSwings > 0 ? (double) misses / totalSwings * 100 : 0;
    }

    public double getOverflickRate() {
        return totalSwings > 0 ? (double) overflicks / totalSwings * 100 : 0;
    }

    public double getShieldHitRate() {
        return hits > 0 ? (double) shieldHits / hits * 100 : 0;
    }

    public double getTooEarlyRate() {
        return hits > 0 ? (double) tooEarlyHits / hits * 100 : 0;
    }

    public double getPerfectTimingRate() {
        return hits > 0 ? (double) perfectHits / hits * 100 : 0;
    }

    /**
     * Counts both long and edge hits as long reach: 3 long plus 2 edge out of 20 hits gives 25%.
     */
    public double getLongReachRate() {
        return hits > 0 ? (double) (longHits + edgeHits) / hits * 100 : 0;
    }

    public double getJumpResetRate() {
        return kbTaken > 0 ? (double) jumpResets / kbTaken * 100 : 0;
    }

    public double getCPS() {
        double seconds = getDurationSeconds();
        return seconds > 0 ? totalSwings / seconds : 0;
    }

    /**
     * A live run is measured up to now, so the HUD values keep moving. The 0.001 s floor keeps
     * getCPS from dividing by zero or by a negative span. Example: start 10000, end 0 and now
     * 12500 give 2.5 s, and 20 swings then give 8 CPS.
     */
    public double getDurationSeconds() {
        long end = endTimeMs > 0 ? endTimeMs : System.currentTimeMillis();
        return Math.max(0.001, (end - startTimeMs) / 1000.0);
    }

    /**
     * Returns chat lines whose § codes set the colour; %% in the format strings prints a literal
     * percent sign. Under 5 swings only the not-enough-data line is returned. Otherwise the
     * accuracy line is always present, and other lines follow only when their thresholds are
     * crossed. For example, 45% accuracy with 12% overflicks yields a yellow accuracy tip and a
     * yellow overflick tip.
     */
    public List<String> generateTips() {
        List<String> tips = new ArrayList<>();

        if (totalSwings < 5) {
            tips.add("Not enough data for analysis. Fight longer!");
            return tips;
        }

        double acc = getAccuracy();
        if (acc < 40) tips.add("§cAccuracy is low (%.0f%%). Focus on tracking before clicking.".formatted(acc));
        else if (acc < 60) tips.add("§eAccuracy is decent (%.0f%%). Try to be more patient with swings.".formatted(acc));
        else tips.add("§aGreat accuracy (%.0f%%)! You're connecting well.".formatted(acc));

        double overflickRate = getOverflickRate();
        if (overflickRate > 15) tips.add("§cHigh overflick rate (%.0f%%). Lower your sensitivity or slow down flicks.".formatted(overflickRate));
        else if (overflickRate > 8) tips.add("§eModerate overflicks (%.0f%%). Practice smoother tracking.".formatted(overflickRate));

        double earlyRate = getTooEarlyRate();
        if (earlyRate > 25) tips.add("§c%.0f%% of hits were too early. Wait for full cooldown — you're losing damage.".formatted(earlyRate));
        else if (earlyRate > 10) tips.add("§e%.0f%% slightly early hits. Patience pays off in DPS.".formatted(earlyRate));

        double perfectRate = getPerfectTimingRate();
        if (perfectRate > 70) tips.add("§aCooldown timing is excellent (%.0f%% perfect).".formatted(perfectRate));

        double longRate = getLongReachRate();
        if (longRate > 40) tips.add("§e%.0f%% of hits at max reach. You're stretching — get closer for consistency.".formatted(longRate));
        else if (longRate < 5 && hits > 10) tips.add("§7You rarely hit at max reach. You could be more aggressive with spacing.");

        double shieldRate = getShieldHitRate();
        if (shieldRate > 20) tips.add("§c%.0f%% of hits landed on shields. Wait for shield drop or axe-crit.".formatted(shieldRate));

        double jumpResetRate = getJumpResetRate();
        // Jump reset advice needs at least 3 knockbacks, so one or two knockbacks alone never
        // produce a rating.
        if (kbTaken >= 3) {
            if (jumpResetRate < 30) tips.add("§cLow jump reset rate (%.0f%%). Practice jumping right after taking a hit.".formatted(jumpResetRate));
            else if (jumpResetRate > 70) tips.add("§aExcellent jump resets (%.0f%%)! You're minimizing KB well.".formatted(jumpResetRate));
            else tips.add("§eJump reset rate: %.0f%%. Room to improve — aim for 70%%+.".formatted(jumpResetRate));
        }

        double cps = getCPS();
        if (cps > 12) tips.add("§eCPS is very high (%.1f). You might be clicking faster than cooldown allows.".formatted(cps));
        else if (cps < 5 && getDurationSeconds() > 5) tips.add("§7Low CPS (%.1f). You might be too passive — be more aggressive.".formatted(cps));

        if (tips.isEmpty()) tips.add("§aSolid performance! Keep it up.");

        return tips;
    }
}
