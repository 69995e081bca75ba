/*
 * Tests MusicActivity over the three songs from MusicPlaybackTest.startWithSongs. It covers the
 * local list and the player's seek bar, the drawer and the back key, and the upgrade dialog driven
 * by default shared preferences. It also covers loading an .lrc file that sits beside the playing
 * song. tearDown clears the static state in MusicAppState after each test.
 */
package com.common.tool.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;

import me.wcy.lrcview.LrcView;

/** The music screen: the local tab, the drawer, the upgrade nag, and the player's seek bar and lyrics. */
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

        // Position 1 is the second row, so Bravo plays.
        local.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bravo", service.getPlayingMusic().getTitle());

        // The player opened mid-song takes the playing song's length.
        activity.findViewById(R.id.lj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The 60000 ms duration from the fake media info shows as 01:00.
        assertEquals("01:00", ((TextView) activity.findViewById(R.id.aaf)).getText().toString());
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.a3r);
        // Progress is in milliseconds, so 30000 is 30 s. setProgress alone fires no touch
        // callback, so onStopTrackingTouch is called on the fragment in android.R.id.content; the
        // elapsed-time label then reads 00:30.
        seekBar.setProgress(30000);
        ((SeekBar.OnSeekBarChangeListener) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).onStopTrackingTouch(seekBar);
        assertEquals("00:30", ((TextView) activity.findViewById(R.id.a_k)).getText().toString());
        // The service's next progress report comes from the player, now at 30 s.
        seekBar.setProgress(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        assertTrue(seekBar.getProgress() >= 30000 && seekBar.getProgress() < 31000);
    }

    @Test
    public void backClosesTheDrawerAndItsAboutRowOpensTheAboutDialog() {
        MusicPlaybackTest.startWithSongs();
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().visible().get();
        ((android.support.v4.widget.DrawerLayout) activity.findViewById(R.id.ik)).openDrawer(android.view.Gravity.START, false);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ((RecyclerView) activity.findViewById(R.id.il)).getChildAt(6).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.a8v));
    }

    /** Upgrade nag: shown once the trial time has passed, to a user who hasn't bought; never to one who has. */
    private static Dialog dialogAfterTrial(boolean bought) {
        // commit() writes synchronously, so the activity built next reads these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_first", false).putLong("start_time", 1).putBoolean("have_buy_static", bought).commit();
        Robolectric.buildActivity(MusicActivity.class).setup().get();
        // getLatestDialog returns null when no dialog was shown, which is what the bought case
        // expects.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theUpgradeNagShowsOnlyToAUserWhoHasNotBought() {
        MusicPlaybackTest.startWithSongs();
        // The bought case runs first; run the other way round, the unbought case's dialog would
        // still be the latest and the null check would fail.
        assertNull(dialogAfterTrial(true));
        assertTrue(dialogAfterTrial(false).findViewById(R.id.a8y).isShown());
    }

    @Test
    public void thePlayerLoadsTheLyricsBesideTheSong() throws Exception {
        PlayService service = MusicPlaybackTest.startWithSongs();
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Delta.mp3");
        // The lyrics file shares the song's name with an .lrc extension, in the same folder, and
        // holds two timed lines.
        try (FileWriter lyrics = new FileWriter(new File(song.getParent(), "Delta.lrc"))) {
            lyrics.write("[00:00.00]one\n[00:10.00]two\n");
        }
        // Only the fake player learns this path; the mp3 itself is never written.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Points the first song at Delta.mp3, so play(0) uses the folder that holds the lyrics.
        MusicAppState.getMusicList().get(0).setPath(song.getPath());
        service.play(0);
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        activity.findViewById(R.id.lj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((LrcView) activity.findViewById(R.id.v1)).a());
        // The next song has none.
        activity.findViewById(R.id.s2).performClick();
        assertFalse(((LrcView) activity.findViewById(R.id.v1)).a());
    }
}
