/*
 * Checks the "mm:ss" duration formatting and the initials helper on a few fixed inputs.
 */
package com.airbnb.lottie.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The player's "mm:ss" times and the people edge's initials. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayTimeAndInitialsTest {
    @Test
    public void playTimeIsMinutesAndSeconds() {
        assertEquals("00:00", a_2.formatDuration("mm:ss", 0L));
        // 185400 ms is 185 s, which is three minutes and five seconds; the leftover 400 ms is
        // dropped.
        assertEquals("03:05", a_2.formatDuration("mm:ss", 185_400L));
    }

    @Test
    public void initialsAreFirstAndLastWord() {
        // The double space must not yield an empty word, and only the first and last words count.
        // A word of digits adds no letter, so an input made only of digits gives null.
        assertEquals("JS", android.arch.lifecycle.a_2.a_3.initials("John  Smith"));
        assertEquals("ML", android.arch.lifecycle.a_2.a_3.initials("Mary Ann Lee"));
        assertEquals("B", android.arch.lifecycle.a_2.a_3.initials("Bob 42"));
        assertNull(android.arch.lifecycle.a_2.a_3.initials("+44 20"));
    }
}
