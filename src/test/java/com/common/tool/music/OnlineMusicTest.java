/*
 * Tests the online music flow against a local server started with
 * contentserver.ContentServer.start before each test, beside the three local songs from
 * startWithSongs. A helper adds OnlineMusicListFragment to a bare FragmentActivity and taps the
 * first chart. The intent recorded by that tap carries the chart as the serializable extra
 * "music_list" and is used to build PlaylistActivity. The tests play a playlist song, check row
 * positions when an ad heads the list, set a song as a contact's ringtone through a picker result,
 * and search by part of a title.
 */
package com.common.tool.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.common.activity.FakeContacts;
import com.common.tool.music.activity.PlaylistActivity;
import com.common.tool.music.activity.SearchMusicActivity;
import com.common.tool.music.model.OnlineMusicList;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

/** The charts of the content stand-in: the Online tab, a playlist that plays, a contact's ringtone, and search. */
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

    /** Taps the Online tab's first chart and returns the intent that opens its playlist. */
    private static Intent tapFirstChart() {
        // commitNow attaches the fragment synchronously, so its list exists before idle() lets the
        // charts load.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OnlineMusicListFragment()).commitNow();
        idle();
        ListView charts = (ListView) host.findViewById(R.id.v6);
        // Row 0 heads the list; row 1 is the first chart.
        charts.performItemClick(null, 1, 1);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aChartOfTheOnlineTabPlaysFromItsPlaylist() {
        Intent opened = tapFirstChart();
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());

        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, opened).setup().get();
        idle();
        ListView songs = (ListView) playlist.findViewById(R.id.v4);
        assertEquals(View.VISIBLE, songs.getVisibility());
        // The header and the chart's three songs, once each, also after the list asks for more.
        playlist.onLoadMore();
        assertEquals(4, songs.getAdapter().getCount());

        String link = "http://cdnringbd.shoujiduoduo.com/ringres/102.mp3";
        // The fake player learns the song link with a 2000 ms duration so playback can start.
        // Position 2 is the second song, after the header at row 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(2000, 0));
        songs.performItemClick(null, 2, 2);
        idle();
        assertEquals("River Song", service.getPlayingMusic().getTitle());
        // The playing music's path is the online link itself, not a downloaded file.
        assertEquals(link, service.getPlayingMusic().getPath());
        assertTrue(service.isPlaying());
    }

    @Test
    public void anAdRowAtTheHeadKeepsEachChartOnItsRow() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnlineMusicListFragment fragment = new OnlineMusicListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The ad is set directly before showAdInList, so a row for it is added at the head and
        // every chart moves down one row.
        fragment.nativeAd = new com.facebook.ads.NativeAd(host, "music");
        fragment.showAdInList();
        // Row 0 is the ad, row 1 the heading, row 2 the first chart. The ad row opens no chart.
        ((ListView) host.findViewById(R.id.v6)).performItemClick(null, 0, 0);
        // Null because a click on the ad row started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
        ((ListView) host.findViewById(R.id.v6)).performItemClick(null, 2, 2);
        OnlineMusicList chart = (OnlineMusicList) shadowOf(host).getNextStartedActivity().getSerializableExtra("music_list");
        assertEquals("Top Songs", chart.getBillboard().getName());
    }

    @Test
    public void aPlaylistSongBecomesAContactsRingtone() throws Exception {
        // Storage permissions cover saving the file; contacts permissions cover the update.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Contact 7 in the fake contacts provider; its row values are not checked.
        FakeContacts.PEOPLE.put(7L, new String[]{"Ann", "555", "ann@example.com"});
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        Intent opened = tapFirstChart();
        // A '#' in the name is saved as '_', and the contact gets the file where it was saved.
        ((OnlineMusicList) opened.getSerializableExtra("music_list")).getSong_list().get(0).title = "Bell #1";
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, opened).setup().get();
        // onMoreClick(0) opens the menu for the first song.
        playlist.onMoreClick(0);
        // Item 2 of the menu sets a ringtone; its dialog's contact button opens the picker.
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.gl).performClick();
        // The picker's request is answered with a contact uri ending in id 7, as a picked contact
        // would return it.
        ShadowActivity.IntentForResult pick = shadowOf(playlist).getNextStartedActivityForResult();
        shadowOf(playlist).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(playlist.getContentResolver()).getUpdateStatements();
        // The update can arrive later, so the loop polls up to 500 times with 10 ms sleeps for a
        // statement recorded on the shadow resolver.
        for (int i = 0; i < 500 && updates.isEmpty(); i++) {
            idle();
            Thread.sleep(10);
            updates = shadowOf(playlist.getContentResolver()).getUpdateStatements();
        }
        // The selection argument is the contact's id; the custom-ringtone value is a uri whose
        // path is the saved file, which must exist on disk.
        assertEquals("7", updates.get(0).getSelectionArgs()[0]);
        File ringtone = new File(Uri.parse(updates.get(0).getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE)).getPath());
        assertEquals("101_1000_Bell__1.mp3", ringtone.getName());
        assertTrue(ringtone.exists());
    }

    @Test
    public void searchFindsASongByPartOfItsTitle() {
        SearchMusicActivity search = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
        ListView results = (ListView) search.findViewById(R.id.v5);
        // onQueryTextSubmit is called directly. Lower-case "moon" matches only Paper Moon, so the
        // match ignores case and finds part of a title.
        search.onQueryTextSubmit("moon");
        idle();
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        assertEquals("Paper Moon", service.getPlayingMusic().getTitle());

        search.onQueryTextSubmit("qqq");
        idle();
        // A query with no match shows view u2.
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.u2).getVisibility());
    }
}
