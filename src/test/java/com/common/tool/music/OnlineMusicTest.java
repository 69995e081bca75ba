package com.common.tool.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.common.tool.music.activity.PlaylistActivity;
import com.common.tool.music.activity.SearchMusicActivity;
import com.common.tool.music.player.OnlineMusicListFragment;
import com.common.tool.music.service.PlayService;
import com.common.tool.music.state.MusicAppState;
import com.fenvilin.edgelighting.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The charts of the content stand-in: the Online tab, a playlist that plays, and search. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMusicTest {
    private PlayService service;

    @Before
    public void setUp() throws Exception {
        contentserver.ContentServer.start();
        service = MusicPlaybackTest.startWithSongs();
    }

    @After
    public void tearDown() {
        MusicAppState.getMusicList().clear();
        MusicAppState.setPlayService(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChartOfTheOnlineTabPlaysFromItsPlaylist() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OnlineMusicListFragment()).commitNow();
        idle();
        ListView charts = (ListView) host.findViewById(R.id.v6);
        // Row 0 heads the list; row 1 is the first chart.
        charts.performItemClick(null, 1, 1);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());

        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, opened).setup().get();
        idle();
        ListView songs = (ListView) playlist.findViewById(R.id.v4);
        // The header and the chart's three songs, once each.
        assertEquals(4, songs.getAdapter().getCount());

        String link = "http://cdnringbd.shoujiduoduo.com/ringres/102.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(2000, 0));
        songs.performItemClick(null, 2, 2);
        idle();
        assertEquals("River Song", service.getPlayingMusic().getTitle());
        assertEquals(link, service.getPlayingMusic().getPath());
        assertTrue(service.isPlaying());
    }

    @Test
    public void searchFindsASongByPartOfItsTitle() {
        SearchMusicActivity search = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
        ListView results = (ListView) search.findViewById(R.id.v5);
        search.onQueryTextSubmit("moon");
        idle();
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        assertEquals("Paper Moon", service.getPlayingMusic().getTitle());

        search.onQueryTextSubmit("qqq");
        idle();
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.u2).getVisibility());
    }
}
