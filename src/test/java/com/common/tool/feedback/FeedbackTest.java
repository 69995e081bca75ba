/*
 * Uses FeedbackActivity to send a message of only spaces, which is refused with toast R.string.nl,
 * then a real one, which closes the screen. It then opens FeedbackRecordActivity and checks that
 * the sent message is listed.
 */
package com.common.tool.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.common.ui.MyEditText;
import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback: an empty message is refused; a sent one is stored and listed in the records. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void sentFeedbackIsListedAndEmptyIsRefused() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((MyEditText) feedback.findViewById(R.id.l7)).setText("   ");
        // A message of only spaces counts as empty, so the screen stays open and shows the refusal
        // toast.
        feedback.findViewById(R.id.a7g).performClick();
        assertFalse(feedback.isFinishing());
        assertEquals(feedback.getString(R.string.nl), ShadowToast.getTextOfLatestToast());

        ((MyEditText) feedback.findViewById(R.id.l7)).setText("The torch tile is great");
        feedback.findViewById(R.id.a7g).performClick();
        assertTrue(feedback.isFinishing());

        FeedbackRecordActivity records = Robolectric.buildActivity(FeedbackRecordActivity.class).setup().get();
        ListView list = records.getListView();
        // The list has three rows and the sent message is the one at index 2, so two records come
        // before it.
        assertEquals(3, list.getAdapter().getCount());
        FeedbackRecord last = (FeedbackRecord) list.getAdapter().getItem(2);
        assertEquals("The torch tile is great", last.title);
        // The header R.id.a9s shows string ff.
        assertEquals(records.getString(R.string.ff), ((TextView) records.findViewById(R.id.a9s)).getText().toString());
    }
}
