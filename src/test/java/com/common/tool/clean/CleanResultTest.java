/*
 * Opens CleanActivity and advances the main looper 8 s so the scan shows the memory in use. It
 * then taps R.id.a31 and advances 15 s so the clean finishes and shows its percent and freed
 * amount.
 */
package com.common.tool.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The clean screen shows the memory in use, and a tap on the scan button runs the clean to its result. */
@RunWith(RobolectricTestRunner.class)
public class CleanResultTest {

    @Test
    public void scanShowsMemoryAndCleanShowsFreedAmount() {
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        // idleFor moves the looper's clock, so the timed scan steps run with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        TextView memory = activity.findViewById(R.id.a1q);
        assertEquals(View.VISIBLE, memory.getVisibility());
        // The memory figure is digits only, with no unit.
        assertTrue(memory.getText().toString().matches("\\d+"));

        activity.findViewById(R.id.a31).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        TextView percent = activity.findViewById(R.id.f1);
        TextView freed = activity.findViewById(R.id.fa);
        // The shown text is the failure message, so a failed match prints it. The percent must be
        // digits then " %", and the freed amount digits then " M".
        assertTrue(percent.getText().toString(), percent.getText().toString().matches("\\d+ %"));
        assertEquals(View.VISIBLE, freed.getVisibility());
        assertTrue(freed.getText().toString(), freed.getText().toString().matches("\\d+ M"));
    }
}
