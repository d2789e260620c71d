/*
 * Draws the stats box in the top-left corner each time render is called. render picks one of three
 * line sets: live counters while CombatTracker is recording, a colour-graded summary of the last
 * finished session, or a short idle hint. It then sizes a background to the widest line and draws
 * the lines over it. The colour thresholds match the tip thresholds in CombatSession.generateTips,
 * except the perfect-timing middle value of 50.
 */
package com.bravetec.combat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public class StatsRenderer {

    /**
     * Shared by every render call, so the box shows from the start until toggled off.
     */
    private static boolean hudVisible = true;
    private static final int PADDING = 6;
    private static final int LINE_HEIGHT = 11;
    private static final int BG_COLOR = 0xA0000000;

    public static void toggleHud() {
        hudVisible = !hudVisible;
    }

    public static void render(class_332 context) {
        if (!hudVisible) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        CombatTracker tracker = CombatTracker.getInstance();
        class_327 font = mc.field_1772;
        if (font == null) return;

        List<String> lines = new ArrayList<>();

        if (tracker.isRecording() && tracker.getSession() != null) {
            CombatSession s = tracker.getSession();
            // Elapsed time is taken straight from startTimeMs, without the 0.001 s floor that
            // getDurationSeconds applies.
            double elapsed = (System.currentTimeMillis() - s.startTimeMs) / 1000.0;
            lines.add("§c● REC §7" + formatTime(elapsed));
            // Empty strings are spacers: they are not drawn but still take up one LINE_HEIGHT.
            lines.add("");
            lines.add("§fSwings: §e" + s.totalSwings);
            lines.add("§fHits: §a" + s.hits + " §7(" + "%.0f%%".formatted(s.getAccuracy()) + ")");
            lines.add("§fMisses: §c" + s.misses);
            lines.add("§fCPS: §e" + "%.1f".formatted(s.getCPS()));
            lines.add("");
            lines.add("§fOverflick: " + lowerIsBetterColor(s.getOverflickRate(), 8, 15) + "%.0f%%".formatted(s.getOverflickRate()));
            lines.add("§fShield: " + lowerIsBetterColor(s.getShieldHitRate(), 10, 20) + "%.0f%%".formatted(s.getShieldHitRate()));
            lines.add("§fToo early: " + lowerIsBetterColor(s.getTooEarlyRate(), 10, 25) + "%.0f%%".formatted(s.getTooEarlyRate()));
            lines.add("§fPerfect: " + higherIsBetterColor(s.getPerfectTimingRate(), 50, 70) + "%.0f%%".formatted(s.getPerfectTimingRate()));
            lines.add("");
            lines.add("§fReach: §b" + s.closeHits + "c §a" + s.midHits + "m §e" + s.longHits + "l §c" + s.edgeHits + "e");
            lines.add("§fJump resets: §b" + s.jumpResets + "§7/" + s.kbTaken);
        } else if (tracker.getLastSession() != null) {
            CombatSession s = tracker.getLastSession();
            lines.add("§6Session Complete");
            lines.add("§7" + formatTime(s.getDurationSeconds()));
            lines.add("");
            lines.add("§fAccuracy: " + higherIsBetterColor(s.getAccuracy(), 40, 60) + "%.1f%%".formatted(s.getAccuracy()));
            lines.add("§fOverflick: " + lowerIsBetterColor(s.getOverflickRate(), 8, 15) + "%.1f%%".formatted(s.getOverflickRate()));
            lines.add("§fShield: " + lowerIsBetterColor(s.getShieldHitRate(), 10, 20) + "%.1f%%".formatted(s.getShieldHitRate()));
            lines.add("§fEarly: " + lowerIsBetterColor(s.getTooEarlyRate(), 10, 25) + "%.1f%%".formatted(s.getTooEarlyRate()));
            lines.add("§fPerfect: " + higherIsBetterColor(s.getPerfectTimingRate(), 50, 70) + "%.1f%%".formatted(s.getPerfectTimingRate()));
            lines.add("§fLong reach: §e" + "%.1f%%".formatted(s.getLongReachRate()));
            lines.add("§fJump reset: " + higherIsBetterColor(s.getJumpResetRate(), 30, 70) + "%.0f%%".formatted(s.getJumpResetRate()));
            lines.add("");
            lines.add("§7F6: new session | F7: hide");
        } else {
            lines.add("§6PvP Analyzer");
            lines.add("§7F6: start | F7: hide");
        }

        // Calculate dimensions
        int maxWidth = 0;
        for (String line : lines) {
            // § codes are removed before measuring since they are not drawn, so "§fHits: §a12" is
            // measured as "Hits: 12".
            String stripped = line.replaceAll("§.", "");
            int w = font.method_1727(stripped);
            if (w > maxWidth) maxWidth = w;
        }

        int x = 4;
        int y = 4;
        int boxWidth = maxWidth + PADDING * 2;
        // Example: 14 lines give 14 * 11 + 2 * 6 = 166 units of height.
        int boxHeight = lines.size() * LINE_HEIGHT + PADDING * 2;

        // Draw background
        context.method_25294(x, y, x + boxWidth, y + boxHeight, BG_COLOR);

        // Draw text
        int textY = y + PADDING;
        for (String line : lines) {
            if (!line.isEmpty()) {
                // If building or drawing the class_2561 value fails, the raw string is tried next.
                // If that fails too the line is skipped, and textY still advances so later lines
                // keep their rows.
                try {
                    class_2561 text = class_2561.method_43470(line);
                    context.method_51439(font, text, x + PADDING, textY, -1, true);
                } catch (Exception e1) {
                    // Fallback: draw the raw string
                    try {
                        context.method_51433(font, line, x + PADDING, textY, -1, true);
                    } catch (Exception e2) {
                        // Give up on this line
                    }
                }
            }
            textY += LINE_HEIGHT;
        }
    }

    /**
     * Bounds are exclusive: with 8 and 15, a rate of 15 is yellow and 15.1 is red.
     */
    private static String lowerIsBetterColor(double rate, double mid, double high) {
        if (rate > high) return "§c";
        if (rate > mid) return "§e";
        return "§a";
    }

    /**
     * Bounds are inclusive: with 30 and 70, a rate of 70 is green and 29.9 is red.
     */
    private static String higherIsBetterColor(double rate, double mid, double high) {
        if (rate >= high) return "§a";
        if (rate >= mid) return "§e";
        return "§c";
    }

    /**
     * Truncates rather than rounds: 125.7 s gives 2:05.
     */
    private static String formatTime(double seconds) {
        int mins = (int) (seconds / 60);
        int secs = (int) (seconds % 60);
        return String.format("%d:%02d", mins, secs);
    }
}
