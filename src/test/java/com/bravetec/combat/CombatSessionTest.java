/*
 * Checks CombatSession's rates and generateTips without recording a fight, by writing its
 * package-visible counters directly. session fills every counter and sets endTimeMs from seconds.
 * assertTips checks the tip count and the opening of each tip in order.
 */
package com.bravetec.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class CombatSessionTest {

    @Test
    void ratesWithNoDataAreZero() {
        CombatSession s = new CombatSession();
        // Even with an end time set, every rate, CPS included, must be 0 when all counts are 0.
        s.endTimeMs = 1;
        for (double rate : new double[] {s.getAccuracy(), s.getMissRate(), s.getOverflickRate(), s.getShieldHitRate(),
                s.getTooEarlyRate(), s.getPerfectTimingRate(), s.getLongReachRate(), s.getJumpResetRate(), s.getCPS()}) {
            assertEquals(0, rate);
        }
        assertEquals(List.of("Not enough data for analysis. Fight longer!"), s.generateTips());
    }

    static CombatSession session(int swings, int hits, int overflicks, int early, int perfect, int longHits,
                                 int shieldHits, int kbTaken, int jumpResets, double seconds) {
        CombatSession s = new CombatSession();
        s.totalSwings = swings;
        s.hits = hits;
        s.overflicks = overflicks;
        s.tooEarlyHits = early;
        s.perfectHits = perfect;
        s.longHits = longHits;
        s.shieldHits = shieldHits;
        s.kbTaken = kbTaken;
        s.jumpResets = jumpResets;
        s.endTimeMs = (long) (seconds * 1000);
        return s;
    }

    static void assertTips(CombatSession s, String... starts) {
        List<String> tips = s.generateTips();
        assertEquals(starts.length, tips.size(), tips.toString());
        for (int i = 0; i < starts.length; i++) assertTrue(tips.get(i).startsWith(starts[i]), tips.toString());
    }

    // each tip's branches, at their thresholds
    @Test
    void tipBranches() {
        // In case one, 39/100 is low accuracy; 10 early hits of 39 round to 26%, 16/39 to 41% and
        // 9/39 to 23%; and 100 swings over 7 seconds show as 14.3 CPS. Case two sits one step past
        // each threshold: 40%, 6/40 = 15%, 30/40 = 75% perfect, and 3 of 4 knockbacks reset.
        assertTips(session(100, 39, 16, 10, 20, 16, 9, 3, 0, 7),
                "§cAccuracy is low (39%)", "§cHigh overflick rate (16%)", "§c26% of hits were too early",
                "§e41% of hits at max reach", "§c23% of hits landed on shields",
                "§cLow jump reset rate (0%)", "§eCPS is very high (14.3)");
        assertTips(session(100, 40, 9, 6, 30, 1, 8, 4, 3, 30),
                "§eAccuracy is decent (40%)", "§eModerate overflicks (9%)", "§e15% slightly early hits",
                "§aCooldown timing is excellent (75% perfect)", "§7You rarely hit at max reach",
                "§aExcellent jump resets (75%)", "§7Low CPS (3.3)");
        assertTips(session(20, 12, 1, 1, 8, 2, 0, 2, 0, 2), "§aGreat accuracy (60%)");
        // 1 reset out of 3 knockbacks gives the middle jump tip, while case three's 0 of 2 gives
        // none.
        assertTips(session(20, 10, 0, 0, 5, 0, 0, 3, 1, 5), "§eAccuracy is decent (50%)", "§eJump reset rate: 33%");
    }
}
