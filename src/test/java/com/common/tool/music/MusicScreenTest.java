package com.common.tool.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.tool.music.activity.MusicActivity;
import com.common.tool.music.service.PlayService;
import com.common.tool.music.state.MusicAppState;
import com.fenvilin.edgelighting.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The music screen: the local tab lists the songs, and the player's seek bar seeks. */
@RunWith(RobolectricTestRunner.class)
public class MusicScreenTest {
    @After
    public void tearDown() {
        MusicAppState.getMusicList().clear();
        MusicAppState.setPlayService(null);
    }

    @Test
    public void localTabListsTheSongsAndThePlayerSeeks() {
        PlayService service = MusicPlaybackTest.startWithSongs();
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView local = (ListView) activity.findViewById(R.id.music_list);
        assertEquals(3, local.getAdapter().getCount());

        local.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bravo", service.getPlayingMusic().getTitle());

        // The player opened mid-song takes the playing song's length.
        activity.findViewById(R.id.lj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:00", ((TextView) activity.findViewById(R.id.aaf)).getText().toString());
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.a3r);
        seekBar.setProgress(30000);
        ((SeekBar.OnSeekBarChangeListener) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).onStopTrackingTouch(seekBar);
        assertEquals("00:30", ((TextView) activity.findViewById(R.id.a_k)).getText().toString());
        // The service's next progress report comes from the player, now at 30 s.
        seekBar.setProgress(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        assertTrue(seekBar.getProgress() >= 30000 && seekBar.getProgress() < 31000);
    }
}
