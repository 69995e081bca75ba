/*
 * Loads billboard song lists as JSON, decrypts their titles and tags each song with its billboard
 * name. The JSON comes from shared preferences, or from a string supplied by JniUtils when nothing
 * is cached, and a network refresh is started when the cache is missing or more than a day old.
 * The flattened catalogue goes to an accent-insensitive searcher, whose callback refills the list
 * adapter with the results. Row taps play the result list, and the per-row menu shares a song,
 * saves it, or runs a flow that may pass through storage, write-settings and contacts permission
 * and a contact picker. The localPath and remoteUrl fields carry the chosen song between those
 * steps and the worker threads, and in-app billing callbacks report back through pendingMessage
 * and the main-thread handler.
 */
package com.common.tool.music.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.iab.GoogleIABListener;
import com.common.BasePermissionActivity;
import com.common.EdgeWallpaperUtils;
import com.common.VipActivity;
import com.common.data.app.EasyController;
import com.common.tool.JsonUtil;
import com.common.tool.advert.AdvertManager;
import com.common.tool.music.adapter.MusicItemMenuListener;
import com.common.tool.music.enums.ListStyle;
import com.common.tool.music.model.OnlineMusic;
import com.common.tool.music.model.OnlineMusicList;
import com.common.tool.music.service.MusicUtils;
import com.common.tool.music.task.ShareOnlineMusicTask;
import com.common.tool.music.utils.AlbumArtLoader;
import com.common.tool.prompt.MessageClickListener;
import com.common.tool.search.AccentInsensitiveSearcher;
import com.common.tool.search.BaseSearcher;
import com.common.tool.wallpaper.WallpaperUtils;
import com.download.core.DownloadListener;
import com.download.core.DownloadManager;
import com.download.core.DownloadRequest;
import com.download.core.DownloadRetryPolicy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.network.ApiCallback;
import midevia.com.shipin.network.ContentApi;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace;

public class SearchMusicActivity extends BaseMusicActivity implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, GoogleIABListener, MusicItemMenuListener {

    /**
     * Created in the constructor with the no-argument Handler, so it is bound to the Looper of the
     * thread that builds the activity. handleMessage and every runnable posted by the runOrPost
     * helpers therefore run on that thread.
     */
    private Handler handler;

    /**
     * Backs the adapter below, which is given this same list object, so search results are swapped
     * in with clear and addAll. Assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<OnlineMusic> songs = new ArrayList<OnlineMusic>();
    private com.common.tool.music.adapter.MusicListAdapter adapter = new com.common.tool.music.adapter.MusicListAdapter(songs);

    private LinearLayout resultLayout;
    private LinearLayout messageLayout;
    private ListView listView;

    private com.common.tool.search.BaseSearcher searcher;
    private com.common.tool.player.ProMusicPlayer musicDownloader;

    /**
     * The last list the searcher delivered, or null before the first search. onItemClick and
     * onMoreClick index into it by row position, which matches the adapter rows because songs is
     * filled from the same list.
     */
    private ArrayList<OnlineMusic> searchResults;
    private com.common.tool.search.BaseSearcher.SearchCallback searchCallback;
    /**
     * Parsed billboards, each holding a song list and billboard info. Never null after onCreate
     * passes the service check, because a failed parse is replaced with an empty list.
     */
    private List<OnlineMusicList> billboards;

    private com.common.tool.advert.AdvertManager trackingHelper;

    private com.common.tool.GoogleIabManager billingHelper = null;
    private com.common.tool.prompt.MessageClickListener messageHelper;

    /**
     * Product ids handed to the billing manager; it holds only EdgeWallpaperUtils.defaultItemId.
     */
    private ArrayList<String> skus = null;

    /**
     * Text the billing callbacks want shown. It is set before an empty Message is sent, and
     * handleMessage shows it and resets it to "".
     */
    private String pendingMessage;

    /**
     * The single dialog slot shared by showDownloadDialog and showAboutDialog. Each of them
     * dismisses whatever is showing before it replaces it, and openVipPage dismisses whatever is
     * stored here.
     */
    public AlertDialog dialog;

    /**
     * Shared preferences and editor taken from the application object in onCreate. They stay null
     * if onCreate returns early.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;


    /**
     * The handler ignores the message contents and acts as a signal only: the text to show always
     * comes from pendingMessage.
     */
    public SearchMusicActivity() {
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {

                try {
                    // TextUtils.isEmpty rejects both null and "". After a message is shown the
                    // field is reset to "", so a second signal with no new text shows nothing.
                    if (pendingMessage != null && messageHelper != null && !TextUtils.isEmpty(pendingMessage)) {
                        messageHelper.showMessage(pendingMessage );
                        pendingMessage = "";
                    }
                } catch (Exception e) {
                    printStackTrace(e);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle frame) {

        super.onCreate(frame);
        // The views are looked up before the service check so that they exist even on the early
        // return.
        setContentView(R.layout.b0);

        listView = (ListView) findViewById(R.id.v5);
        resultLayout = (LinearLayout) findViewById(R.id.u3);
        messageLayout = (LinearLayout) findViewById(R.id.u2);

        // On an early return the preferences, searcher, callback, billing and tracking helpers
        // stay null, and the adapter is never attached to the list.
        if (!checkServiceAlive()) {
            return;
        }

        preferences = ((EasyController) getApplicationContext()).prefs;
        preferencesEditor = ((EasyController) getApplicationContext()).prefsEditor;

        // getCachedMusicJson never returns null: on an exception it returns "". A null or
        // unparsable result is turned into an empty list just below.
        String jsonBillBoard = getCachedMusicJson();
        billboards = (List<OnlineMusicList>) JsonUtil.fromJsonList(jsonBillBoard, new TypeToken<List<OnlineMusicList>>() {
        }.getType());
        if (billboards == null) {
            billboards = new ArrayList<>();
        }

        // Titles are decrypted in place on objects that were just parsed, so each load decrypts
        // them exactly once. correctTitle is decrypted only when the JSON supplied one.
        for (OnlineMusicList billboard : billboards) {
            for (OnlineMusic song : billboard.getSong_list()) {

                song.title =  AesEncodeUtil.testDecrypt(song.title);
                if (song.correctTitle != null) {
                    song.correctTitle =  AesEncodeUtil.testDecrypt(song.correctTitle);
                }
            }
        }

        // This local list shadows the songs field. It holds the full searchable catalogue, while
        // the field holds only what is on screen.
        final List<OnlineMusic> songs = new ArrayList<OnlineMusic>();

        for (OnlineMusicList bb : billboards) {

            // The try wraps only the tagging step. If reading one billboard's name throws, the
            // error is logged and that billboard's songs are still added to the catalogue.
            try {
                for (OnlineMusic m : bb.getSong_list()) {

                    m.type = bb.getBillboard().getName();
                }
            } catch (Exception e) {
                printStackTrace(e);
            }

            songs.addAll(bb.getSong_list());
        }

        final SearchMusicActivity activity = this;

        // The searcher receives the whole catalogue once. Each later search runs against this list
        // and returns its matches through searchCallback.
        searcher = new AccentInsensitiveSearcher<OnlineMusic>();
        searcher.setItems(songs);

        listView.setAdapter(adapter);

        // This sets the text of the empty-state panel, which is shown when a search finds nothing.
        TextView emptyArt = (TextView) messageLayout.findViewById(R.id.a_r);
        emptyArt.setText(R.string.kq);

        try {
            String userInfo = getLocalClassName() + " 2100";
        } catch (Exception e) {
            printStackTrace(e);
        }

        // An empty or null result switches to the EMPTY state and shows a toast. The previous rows
        // stay in songs but are hidden, while searchResults now holds the empty or null result. A
        // non-empty result switches to the LIST state and replaces the rows.
        searchCallback = new BaseSearcher.SearchCallback<OnlineMusic>() {

            @Override
            public void onResults(ArrayList<OnlineMusic> results) {

                activity.searchResults = results;

                if (results == null || results.size() <= 0) {

                    AlbumArtLoader.changeViewState(listView, resultLayout, messageLayout, ListStyle.EMPTY);
                    Toast.makeText(activity, "No Result", Toast.LENGTH_SHORT).show();
                    return;
                }

                AlbumArtLoader.changeViewState(listView, resultLayout, messageLayout, ListStyle.LIST);
                activity.songs.clear();
                activity.songs.addAll(results);
                adapter.notifyDataSetChanged();
                listView.requestFocus();
            }
        };

        // The player that the worker threads use to save or act on the chosen file. It is released
        // in onDestroy.
        musicDownloader = new com.common.tool.player.ProMusicPlayer(activity);

        // ratingShown is the purchase flag that the billing callbacks below set. The unlock
        // manager is set up only while it is false.
        if (!EdgeWallpaperUtils.ratingShown) {

            com.common.tool.unlock.UnlockManager.getInstance(getApplicationContext());
        }

        try {
            String userInfo = getLocalClassName() + " 2200";
        } catch (Exception e) {
            printStackTrace(e);
        }

        skus = new ArrayList<String>();
        skus.add(EdgeWallpaperUtils.defaultItemId);

        // The billing manager is built here, but it connects only when openVipPage calls init. Its
        // results come back through the GoogleIABListener methods of this class.
        billingHelper = new com.common.tool.GoogleIabManager(activity, skus);
        messageHelper = new MessageClickListener(activity);

        trackingHelper = new AdvertManager(activity, "SearchMusicActivity", (byte) 0);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // prepareDownload sets this flag only on API 23 and above, just before it opens the
        // write-settings screen. The flag is cleared first, so only the first resume after that
        // screen is handled, and the dialog is shown only if the permission is now held.
        if (pendingWriteSettings) {

            pendingWriteSettings = false;

            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.System.canWrite(this)) {
                    // 已经获得权限
                    showDownloadDialog(localPath );
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Each release step has its own try block, so a failure in the tracking helper does not
        // stop the player from being released.
        try {
            if (trackingHelper != null) {
                trackingHelper.destroy();
            }
        } catch (Exception e) {
            printStackTrace(e);
        }

        try {
            if (musicDownloader != null) {
                musicDownloader.release();
                musicDownloader = null;
            }
        } catch (Exception e) {
            printStackTrace(e);
        }

        musicDownloader = null;

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10001 is passed on to the billing helper's result handler, when that helper
        // exists.
        if (requestCode == 10001) {

            try {
                if (billingHelper != null) {
                    if (billingHelper.getHelper() != null) {
                        billingHelper.getHelper().handleActivityResult(requestCode, resultCode, data);
                    }
                }
            } catch (Exception e) {
                printStackTrace(e);
            }
        }

        // Request code 100 is the contact picker that showDownloadDialog starts. Only a successful
        // pick with a data Uri is handled here.
        if (requestCode == 100 && resultCode == RESULT_OK) {

            try {
                if (data != null) {

                    Uri result = data.getData();

                    if (result != null) {

                        // This queries the picked contact Uri and reads the "_id" column of the
                        // first row as the contact id.
                        Cursor cursor = managedQuery(result, null, null, null, null);
                        if (cursor != null && !cursor.isClosed()) {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();

                                String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                                // showDownloadDialog set this static path just before it launched
                                // the picker. An empty id or path skips the whole step, including
                                // refreshTracking.
                                final String path = com.common.tool.wallpaper.WallpaperSettings.ringtonePath;

                                if (contactId != null && !contactId.isEmpty() && path != null && !path.isEmpty()) {

                                    File f = new File(path);

                                    // If the file is already on disk, the helper is called right
                                    // away. Otherwise the file is first downloaded to that same
                                    // path, and the same call is made when the download completes.
                                    if (f.exists()) {

                                        android.arch.lifecycle.a_2.a_3.a(this, -1,
                                                path, path,
                                                contactId);

                                        Toast.makeText(this, R.string.hh, Toast.LENGTH_SHORT).show();
                                    } else {

                                        final String contactIdFinal = contactId;
                                        // remoteUrl is whatever prepareDownload stored last, which
                                        // is the song that was chosen before the picker opened.
                                        final String musicUrl = remoteUrl;

                                        try {
                                            Uri downloadUri = Uri.parse(musicUrl);
                                            Uri destinationUri = Uri.parse(path);
                                            // Missing parent folders are created so the download
                                            // manager can write to the destination path.
                                            File parent = new File(path).getParentFile();
                                            if (parent != null && !parent.exists()) {
                                                parent.mkdirs();
                                            }
                                            DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                                                    .setRetryPolicy(new DownloadRetryPolicy())
                                                    .setDestinationUri(destinationUri)
                                                    .setPriority(DownloadRequest.Priority.NORMAL);
                                            // Only completion has an effect. Failure and progress
                                            // callbacks are ignored, so a failed download shows no
                                            // toast and changes nothing.
                                            downloadRequest.setDownloadListener(new DownloadListener() {

                                                @Override
                                                public void onDownloadComplete(DownloadRequest d1) {

                                                    try {

                                                        android.arch.lifecycle.a_2.a_3.a(SearchMusicActivity.this, -1,
                                                                path, path,
                                                                contactIdFinal);

                                                        Toast.makeText(SearchMusicActivity.this, R.string.hh, Toast.LENGTH_SHORT).show();
                                                    } catch (Exception e) {
                                                        printStackTrace(e);
                                                    }

                                                }

                                                @Override
                                                public void onDownloadFailed(DownloadRequest d1, int errorCode, String errorMessage) {

                                                }

                                                @Override
                                                public void onProgress(DownloadRequest d1, long totalBytes, long curBytes, int progress) {

                                                }
                                            });

                                            DownloadManager downloadManager = new DownloadManager();
                                            downloadManager.add(downloadRequest);
                                        } catch (Throwable e) {
                                            printStackTrace(e);
                                        }

                                    }

                                    // This runs as soon as the download is queued or the helper is
                                    // called, without waiting for the download to finish.
                                    refreshTracking();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                printStackTrace(e);
            }
        }
    }

    @Override
    protected final void setListener() {

        // Row taps go to onItemClick and the per-row more button goes to onMoreClick.
        listView.setOnItemClickListener(this);
        adapter.setOnMoreClickListener(this);
    }

    /**
     * Set by prepareDownload when it opens the write-settings screen, and consumed by onResume.
     */
    private boolean  pendingWriteSettings = false;
    /**
     * The chosen song's file name and link. prepareDownload and startDownloadThread write them,
     * and onActivityResult and both worker threads read them later. A new choice overwrites them
     * before those readers run.
     */
    public String localPath;
    public String remoteUrl;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.f, menu);

        try {
            MenuItem searchItem = menu.findItem(R.id.a_);
            SearchView searchView = (SearchView) searchItem.getActionView();

            // With an unbounded width and an expanded action view, the search field fills the
            // toolbar as soon as the menu is shown.
            searchView.setMaxWidth(Integer.MAX_VALUE);

            searchView.onActionViewExpanded();

            // The hint joins two string resources with an ideographic comma.
            searchView.setQueryHint(getString(R.string.bi) + "、" + getString(R.string.bz));
            searchView.setOnQueryTextListener(this);
            searchView.setSubmitButtonEnabled(true);

            // Swap the icon of the submit button, which SearchView keeps private
            Field mlaunchFied = searchView.getClass().getDeclaredField("mGoButton");
            // If the reflection fails, for example because the field does not exist, the exception
            // is caught and the default icon stays. The menu is still inflated because the catch
            // sits before the return.
            mlaunchFied.setAccessible(true);
            ImageView imageView = (ImageView) mlaunchFied.get(searchView);
            imageView.setImageResource(R.drawable.ic_menu_search);
        } catch (Exception e) {
            printStackTrace(e);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String keyWord) {

        // Any search still pending is cancelled before the new one starts, so an older result
        // cannot arrive after this one and overwrite it.
        AlbumArtLoader.changeViewState(listView, resultLayout, messageLayout, ListStyle.SEARCHING);
        searcher.cancelPending(true);
        searcher.search(keyWord, searchCallback);
        // Returning false lets SearchView carry out its own default submit handling as well.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Typing does nothing; a search runs only on submit.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // The whole result list is passed with position + 1, so a tap on the first row passes
            // 1. An exception, for instance when searchResults is null, is only logged.
            MusicUtils.getInstance().playMusicList(searchResults, position + 1);
        } catch (Exception e) {

            printStackTrace(e);
        }
    }

    @Override
    public final void onMoreClick(int position) {

        // The menu row index comes from the adapter and is used to look up searchResults. The same
        // object is captured for the dialog handlers.
        final OnlineMusic music = searchResults.get(position);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(searchResults.get(position).getTitle());

        String filePath = android.arch.lifecycle.a_2.a_3.musicDir()
                + android.arch.lifecycle.a_2.a_3.mp3FileName(music.getArtist_name(), music.getTitle());
        new File(filePath);

        final SearchMusicActivity activity = this;

        builder.setItems(R.array.k, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                // Choice 0 shares, 1 saves through startDownloadThread, 2 goes through
                // prepareDownload to the download dialog, and 3 opens the about dialog. Any other
                // index does nothing.
                switch (which) {
                    case 0: {

                        // The share task runs with empty prepare, success and fail hooks, so this
                        // screen does not react to its outcome.
                        new ShareOnlineMusicTask(activity, music.getTitle(), music.getSong_id(), music.getShareLink()) {

                            @Override
                            public void onPrepare() {
                            }

                            @Override
                            public void onExecuteSuccess(Object result) {
                            }

                            @Override
                            public void onExecuteFail() {
                            }
                        }.execute();
                        return;
                    }
                    case 1: {

                        // The file name and link are read before the permission request, so the
                        // lambdas use this song even if another row is chosen later.
                        final String localFileName = music.getLocalFileName();
                        final String songLink = music.getSongLink();

                        try {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("downMusic", songLink);
                            android.arch.lifecycle.a_2.a_3.a("Music", map);
                        } catch (Exception e) {
                            printStackTrace(e);
                        }

                        // On a grant, requestStoragePermission posts startDownloadThread to the
                        // main handler. The empty cancel runnable means a denial does nothing.
                        activity.requestStoragePermission(() -> activity.startDownloadThread(localFileName, songLink), () -> {
                        }, true);
                        return;
                    }
                    case 2: {

                        final String localFileName = music.getLocalFileName();
                        final String songLink = music.getSongLink();

                        try {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("setMusicRing", songLink);
                            android.arch.lifecycle.a_2.a_3.a("Music", map);
                        } catch (Exception e) {
                            printStackTrace(e);
                        }

                        // Same permission path as choice 1, but a grant leads to prepareDownload,
                        // which may first send the user to the write-settings screen.
                        activity.requestStoragePermission(() -> activity.prepareDownload(localFileName, songLink), () -> {
                        }, true);
                        return;
                    }
                    case 3:
                        activity.showAboutDialog();
                        break;
                    default:
                        break;
                }
            }
        });

        android.arch.lifecycle.a_2.a_3.showIfAlive(this, builder);
    }

    /**
     * The method returns the cached JSON at once. Any fetch it starts is asynchronous and only
     * writes preferences, so fresh data shows up on a later onCreate, not this one.
     */
    private String getCachedMusicJson() {

        try {
            String musicList = preferences.getString("MusicPreferences", "");
            if (TextUtils.isEmpty(musicList)) {

                // With no cache, the JniUtils string is used, and a fetch is started only when the
                // network is connected.
                musicList = JniUtils.getMusicLocal();

                if (WallpaperUtils.isNetworkConnected(EasyController.getInstance())) {

                    fetchMusicList();
                }
            } else {

                // A missing timestamp defaults to now, so the elapsed time is 0 and no refresh
                // starts.
                long musicTime = EasyController.getInstance().prefs.getLong("MusicTime", System.currentTimeMillis());
                if (WallpaperUtils.isNetworkConnected(EasyController.getInstance())) {

                    // The limit is 86,400,000 ms. For example, data saved 25 hours ago gives
                    // 90,000,000 ms, which is over the limit, so a fetch starts.
                    if (System.currentTimeMillis() - musicTime > 1000 * 60 * 60 * 24) {

                        fetchMusicList();
                    }
                }
            }
            return musicList;
        } catch (Exception e) {
            printStackTrace(e);
        }

        return "";
    }

    private void fetchMusicList() {

        final SearchMusicActivity activity = this;
        // The result is cast to a raw List and stored with Gson, and the time is saved afterwards.
        // A failed fetch is only logged and keeps the old cache and timestamp.
        ContentApi.fetchMusicList(new ApiCallback() {
            @Override
            public void onFail(Exception e) {

                printStackTrace(e);
            }

            @Override
            public void onSuccess(Object result) {

                List lists = (List) result;

                if (lists != null) {


                    Gson gson = new Gson();
                    try {
                        if (activity.preferencesEditor != null) {
                            activity.preferencesEditor.putString("MusicPreferences", gson.toJson(lists));
                            activity.preferencesEditor.commit();

                            // The second commit saves the timestamp. The time is not recorded when
                            // the editor is null or the first write throws.
                            activity.preferencesEditor.putLong("MusicTime",
                                    System.currentTimeMillis());

                            activity.preferencesEditor.commit();
                        }
                    } catch (Exception e) {
                        printStackTrace(e);
                    }
                }
            }
        });
    }


    /**
     * This asks for both external-storage permissions. A grant posts the runnable to the main
     * handler through runOrPostOnMain, and a denial posts cancel through runOrPostNow. The show
     * argument is not read.
     */
    public final void requestStoragePermission(Runnable runnable, Runnable cancel, boolean show) {

        com.yanzhenjie.permission.b_2.a(this).a()
                .a(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .a(permissions -> runOrPostOnMain(runnable, true))
                .b(permissions -> runOrPostNow(cancel, true)).d_();
    }

    /**
     * Set when a contacts denial comes back with no rationale left to show, or when the grant
     * listener's c() fires. Once set, requestContactsPermission shows the rationale dialog and
     * does not ask again.
     */
    private boolean permissionDenied;

    public final void requestContactsPermission(Runnable runnable) {

        // If the permission is already held, the runnable runs straight away on the calling
        // thread. Otherwise permissionDenied decides whether to ask again or only show the
        // rationale.
        if (!com.github.dfqin.grantor.b_2.a(this, new String[]{Manifest.permission.READ_CONTACTS})) {
            if (permissionDenied) {

                // The positive button calls the library helper with only the activity and does not
                // run the caller's runnable.
                showRationaleDialog(getString(R.string.qi), new Runnable() {

                    @Override
                    public void run() {

                        com.github.dfqin.grantor.b_2.a(SearchMusicActivity.this);
                    }
                });
            } else {
                if (com.github.dfqin.grantor.b_2.a(this, new String[]{Manifest.permission.READ_CONTACTS})) {
                    runnable.run();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {

                    // The system says a rationale should be shown, so the explanation comes first
                    // and the permission is asked for only after the user accepts.
                    showRationaleDialog(getString(R.string.qi), new Runnable() {

                        @Override
                        public void run() {

                            requestPermissionWithRationale(runnable, false, true);
                        }
                    });
                } else {
                    requestPermissionWithRationale(runnable, false, true);
                }
            }
        } else {

            runnable.run();
        }
    }

    /**
     * BasePermissionActivity.USE_AND_PERMISSION picks which permission library asks for the contacts
     * permissions. On a grant the runnable is posted to the main thread.
     */
    public final void requestPermissionWithRationale(Runnable runnable, boolean blockThread, boolean showRationale) {

        if (BasePermissionActivity.USE_AND_PERMISSION) {
            com.yanzhenjie.permission.b_2.a(this).a()
                    .a(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                    .a(permissions -> runOrPost(runnable, true))
                    .b(strings -> {

                        // Only the first denied permission is checked. If no rationale should be
                        // shown for it, the denial is treated as final by setting
                        // permissionDenied.
                        if (strings != null && strings.size() > 0) {
                            String permission = strings.get(0);
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                                permissionDenied = true;
                            }
                        }
                    })
                    .d_();
        } else {

            final Runnable runnableFinal = runnable;
            // The four strings are the texts for the dialog this library shows.
            final com.github.dfqin.grantor.b_2.a_2 rationalHandler = new com.github.dfqin.grantor.b_2.a_2(
                    getString(R.string.cr), getString(R.string.bx), getString(R.string.kl), getString(R.string.by));

            // a() posts the runnable to the main handler, b() only logs a stack trace, and c()
            // sets permissionDenied so that later requests go straight to the rationale dialog.
            com.github.dfqin.grantor.a_2 listener = new com.github.dfqin.grantor.a_2() {

                @Override
                public void a() {

                    runOrPostNow(runnableFinal, true);
                }

                @Override
                public void b() {

                    printStackTrace(new Exception());
                }

                @Override
                public void c() {

                    permissionDenied = true;
                }
            };

            // Both contacts permissions are requested. The false argument and the handler above
            // are passed as they stand.
            com.github.dfqin.grantor.b_2.a(this, listener, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, false, rationalHandler);
        }
    }


    private void showRationaleDialog(String rationale, final Runnable runnable) {

        android.support.v7.app.AlertDialog.Builder customizeDialog =
                new android.support.v7.app.AlertDialog.Builder(this);

        // The title joins two string resources with a space.
        String title = getString(R.string.rk) + " " + getString(R.string.mc);

        customizeDialog.setTitle(title);

        String info = rationale;
        customizeDialog.setMessage(info);

        customizeDialog.setNegativeButton(getString(R.string.ls), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dialog != null) {

                    dialog.dismiss();
                }
            }
        });

        customizeDialog.setPositiveButton(getString(R.string.lt), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The positive button runs the runnable on the main thread. The dialog closes
                // through the builder's own button handling, since nothing here dismisses it.
                runnable.run();
            }
        });

        // The dialog is not shown while the activity is finishing, so the runnable is never
        // offered.
        if (!isFinishing()) {
            customizeDialog.show();
        }
    }


    private void showDownloadDialog(final String fileName) {

        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater()
                .inflate(R.layout.hs, null);

        customizeDialog.setView(dialogView);

        // Any dialog still showing from this slot is closed before the new one takes its place.
        if (dialog != null)
            if (dialog.isShowing()) {

                dialog.dismiss();
            }

        dialog = customizeDialog.create();

        if (!isFinishing()) {

            // The dialog is shown before its buttons are wired, but this all happens in one
            // main-thread pass, so no click can arrive before the listeners are set.
            dialog.show();
        }

        final SearchMusicActivity activity = this;

        dialogView.findViewById(R.id.ay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each option starts a MusicActionThread with its own action code (4 here, 2 and 1
                // below), closes the dialog and refreshes tracking. The thread reads localPath and
                // remoteUrl when it runs.
                new MusicActionThread(activity, 4).start();
                try {

                    dialog.dismiss();
                } catch (Exception e) {
                    printStackTrace(e);
                }

                refreshTracking();
            }
        });

        dialogView.findViewById(R.id.z8).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new MusicActionThread(activity, 2).start();
                try {

                    dialog.dismiss();
                } catch (Exception e) {
                    printStackTrace(e);
                }

                refreshTracking();
            }
        });

        View addToContacts = dialogView.findViewById(R.id.gl);

        addToContacts.setVisibility(View.VISIBLE);

        addToContacts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The path is built only after the contacts permission is granted. For example, a
                // fileName of "a#b.mp3" gives the storage dir plus "/SmartMusic/a_b.mp3".
                // onActivityResult request 100 later reads this path.
                requestContactsPermission(new Runnable() {

                    @Override
                    public void run() {

                        com.common.tool.wallpaper.WallpaperSettings.ringtonePath =
                                EasyController.getInstance().getStorageDir().getAbsolutePath()
                                        + "/SmartMusic/" + fileName.replace("#", "_");

                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        try {

                            startActivityForResult(intent, 100);
                        } catch (Exception e) {
                            printStackTrace(e);
                        }
                    }
                });

                // The dialog closes right after the permission request starts, without waiting for
                // its result.
                try {

                    dialog.dismiss();
                } catch (Exception e) {
                    printStackTrace(e);
                }

            }
        });

        dialogView.findViewById(R.id.ba).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new MusicActionThread(activity, 1).start();
                try {

                    dialog.dismiss();
                } catch (Exception e) {
                    printStackTrace(e);
                }

                refreshTracking();
            }
        });

        // This option closes the download dialog and then opens the about dialog in the same slot.
        View xiugaiLayout = dialogView.findViewById(R.id.a8x);

        xiugaiLayout.setVisibility(View.VISIBLE);
        xiugaiLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    dialog.dismiss();
                } catch (Exception e) {
                    printStackTrace(e);
                }

                showAboutDialog();
            }
        });
    }

    /**
     * The catch takes any Throwable, so an inflation or resource failure closes nothing and only
     * logs. The new dialog replaces the dialog field, which openVipPage later dismisses.
     */
    public final void showAboutDialog() {

        try {
            AlertDialog.Builder customizeDialog = new AlertDialog.Builder(this);

            final View dialogView = getLayoutInflater()
                    .inflate(R.layout.b6, null);

            customizeDialog.setView(dialogView);

            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            dialog = customizeDialog.create();

            if (!isFinishing()) {
                dialog.show();
            }

            TextView textView = (TextView) dialogView.findViewById(R.id.a97);

            // Each label starts with two spaces, and labels two to seven share the R.string.kf
            // prefix.
            String firstLabel = "  " + getString(R.string.b1);
            String secondLabel = "  " + (getString(R.string.kf) + " " + getString(R.string.qk));
            String thirdLabel = "  " + (getString(R.string.kf) + " " + getString(R.string.q2));
            String fourthLabel = "  " + (getString(R.string.kf) + " " + getString(R.string.dc));
            String fifthLabel = "  " + (getString(R.string.kf) + " " + getString(R.string.ro));
            String sixthLabel = "  " + (getString(R.string.kf) + " " + getString(R.string.t_));
            String seventhLabel = "  " + (getString(R.string.kf) + " " + getString(R.string.oe));

            // The HTML wraps every line in a single font colour, ends each label with <br/>, and
            // adds one more trailing line.
            textView.setText(Html.fromHtml("<font color=\"#484848\"> " +

                    firstLabel + "       ^ _ ^<br/> " +
                    secondLabel + "       ^ _ ^<br/> " +
                    thirdLabel + "       ^ _ ^<br/> " +
                    fourthLabel + "       ^ _ ^<br/> " +
                    fifthLabel + "       ^ _ ^<br/> " +
                    sixthLabel + "       ^ _ ^<br/> " +
                    seventhLabel + "       ^ _ ^<br/>        ^ _ ^</font>"));

            // The button opens the VIP page through openVipPage.
            dialogView.findViewById(R.id.a8v).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    openVipPage();
                }
            });

        } catch (Throwable e) {
            printStackTrace(e);
        }
    }

    /**
     * The weak reference means a running thread does not keep a destroyed activity alive, and the
     * run ends quietly once the activity is gone.
     */
    public static final class SaveMusicThread extends Thread {

        private WeakReference<SearchMusicActivity> activityRef;

        public SaveMusicThread(SearchMusicActivity activity) {

            activityRef = new WeakReference<SearchMusicActivity>(activity);
        }

        @Override
        public void run() {

            if (activityRef == null) {
                return;
            }

            SearchMusicActivity activity = activityRef.get();

            if (activity != null) {

                try {
                    // localPath and remoteUrl are read when the thread runs, not when it is
                    // created. In the local path, '#' becomes '_', as in the ringtone path built
                    // in showDownloadDialog.
                    if (activity.musicDownloader != null && activity.localPath != null && activity.remoteUrl != null) {
                        activity.musicDownloader.checkLocalFile(activity.localPath.replace("#", "_"), activity.remoteUrl, true);
                    }
                } catch (Exception e) {
                    printStackTrace(e);
                }
            }
        }
    }

    final void startDownloadThread(String fileName, String url) {

        // The fields are set before the thread starts, so the thread sees this song unless another
        // choice overwrites them first.
        this.localPath = fileName;
        this.remoteUrl = url;

        new SaveMusicThread(this).start();

        // This runs right away on the calling thread and does not wait for the save to finish.
        refreshTracking();
    }

    final void prepareDownload(String fileName, String url) {

        // Kept here so that onResume can show the dialog once write settings are granted
        this.localPath = fileName;
        this.remoteUrl = url;

        // Below API 23, or when the permission is already held, the dialog opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Settings.System.canWrite(this)) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    // Nothing in onActivityResult handles request code 1234; onResume checks
                    // canWrite instead.
                    startActivityForResult(intent, 1234);

                    // The flag is set only if startActivityForResult did not throw. If it throws,
                    // the method still returns without opening the dialog.
                    pendingWriteSettings = true;
                } catch (Exception e) {

                    printStackTrace(e);
                }
                return;
            }
        }

        showDownloadDialog(fileName );
    }

    public static final class MusicActionThread extends Thread {

        private WeakReference<SearchMusicActivity> activityRef;

        /**
         * Starts at -1, but the constructor always replaces it with the caller's code.
         */
        private int action = -1;

        public MusicActionThread(SearchMusicActivity activity, int action) {

            activityRef = new WeakReference<SearchMusicActivity>(activity);

            this.action = action;
        }

        @Override
        public void run() {

            if (activityRef == null) {
                return;
            }

            SearchMusicActivity activity = activityRef.get();

            if (activity != null) {

                try {
                    // The thread does nothing if the activity is gone or the player or either
                    // field is null. Exceptions from the player are only logged.
                    if (activity.musicDownloader != null && activity.localPath != null && activity.remoteUrl != null) {
                        activity.musicDownloader.playLocalOrDownload(action, activity.localPath, activity.remoteUrl);
                    }
                } catch (Exception e) {
                    printStackTrace(e);
                }
            }
        }
    }


    final void openVipPage() {

        // When the gotoNewVip preference is true, the VIP screen opens and billing is skipped
        // entirely.
        if (EasyController.getInstance().prefs.getBoolean("gotoNewVip", false)) {

            startActivity(new Intent(SearchMusicActivity.this, VipActivity.class));
            dialog.dismiss();
            return;
        }

        try {
            String userInfo = "SearchMusicActivity";
            android.arch.lifecycle.a_2.a_3.a("Advance", "click", userInfo);
        } catch (Exception e) {
            printStackTrace(e);
        }

        try {

            // toastEnabled is cleared before billing starts, and queryProductsCall sets it to true
            // again on success. The init result comes back through initIABCall and the other
            // billing callbacks.
            EdgeWallpaperUtils.toastEnabled = false;

            String s1 = getString(R.string.g9);
            billingHelper.init(s1);
        } catch (Exception e) {

            printStackTrace(e);
        }

        // dialog is assumed to be set, because this method is reached from a button in a dialog
        // held in that field.
        dialog.dismiss();
    }


    private boolean isProductPurchased(String productId) {

        try {
            // Returns false when there is no billing helper or when the check throws, so the
            // caller treats the product as not bought.
            return billingHelper != null ? billingHelper.isPurchased(productId) : false;
        } catch (Exception e) {
            printStackTrace(e);
            return false;
        }
    }


    @Override
    public void initIABCall(boolean success) {

        // Only failure is handled here. The message is stored first and then the handler is
        // signalled, so handleMessage finds the text.
        if (!success) {

            pendingMessage = ("Please " +
                    "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" +
                    " and connect network ,  ^ _ ^");

            Message msg = Message.obtain();
            handler.sendMessage(msg);
        }
    }

    @Override
    public void queryProductsCall(boolean success, String inventory) {

        try {

            if (success) {

                EdgeWallpaperUtils.toastEnabled = true;


                // The purchase state is read and saved before the helper checks below, so the
                // stored flag is updated even when those checks stop the purchase.
                EdgeWallpaperUtils.ratingShown = isProductPurchased(EdgeWallpaperUtils.defaultItemId);
                preferencesEditor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                preferencesEditor.commit();

                if (billingHelper == null) {
                    pendingMessage = ("Please " +
                            "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" +
                            " and connect network ,  ^ _ ^");

                    Message msg = Message.obtain();
                    handler.sendMessage(msg);
                    return;
                }

                // An unfinished setup shows the same prompt and stops before buying.
                if (!billingHelper.isSetupDone() || !EdgeWallpaperUtils.toastEnabled) {
                    pendingMessage = ("Please " +
                            "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" +
                            " and connect network, ^ _ ^");

                    Message msg = Message.obtain();
                    handler.sendMessage(msg);
                    return;
                }

                // An item that is already bought ends the flow with no message; otherwise the
                // purchase starts for the single sku.
                if (isProductPurchased(EdgeWallpaperUtils.defaultItemId)) {

                    return;
                }

                billingHelper.buy(EdgeWallpaperUtils.defaultItemId);


            } else {

                // A failed query clears toastEnabled and shows the prompt; an exception anywhere
                // also clears it.
                EdgeWallpaperUtils.toastEnabled = false;

                pendingMessage = ("Please " +
                        "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" +
                        " and connect network ,  ^ _ ^");

                Message msg = Message.obtain();
                handler.sendMessage(msg);
            }
        } catch (Exception e) {

            printStackTrace(e);
            EdgeWallpaperUtils.toastEnabled = false;
        }
    }


    @Override
    public void buyProductCall(boolean success, String purchase) {

        try {

            // Success and failure both store the outcome in have_buy_static and queue a message.
            // Only success also logs the event.
            if (success) {

                EdgeWallpaperUtils.ratingShown = true;

                preferencesEditor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                preferencesEditor.commit();

                String info = ("<font color=\"#00bf12\">" + "Buy Success" + "</font>" + "  ,  ^ _ ^");

                pendingMessage = info;

                Message msg = Message.obtain();
                handler.sendMessage(msg);

                try {
                    String userInfo = "SearchMusicActivity ";
                    android.arch.lifecycle.a_2.a_3.a("Advance", "success", userInfo);
                } catch (Exception e) {
                    printStackTrace(e);
                }

            } else {

                EdgeWallpaperUtils.ratingShown = false;

                preferencesEditor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                preferencesEditor.commit();

                String info = ("<font color=\"#00bf12\">" + "Buy Fail,please try again" + "</font>" + "  ,  ^ _ ^");

                pendingMessage = info;

                Message msg = Message.obtain();
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * A successful cancel clears the purchase flag. The editor check allows this callback to
     * arrive even after an early return from onCreate.
     */
    @Override
    public void destroyOrderCall(boolean success, String purchase) {

        if (success) {

            EdgeWallpaperUtils.ratingShown = false;

            if (preferencesEditor != null) {

                preferencesEditor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                preferencesEditor.commit();
            }
        }
    }


    public final void refreshTracking() {

        try {
            // A null helper, for example after onCreate returned early, throws here; the exception
            // is caught and logged.
            trackingHelper.show();
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    // Starts the runnable on a new thread, or posts it to the main handler when blockThread is true
    final void runOrPostOnMain(Runnable runnable, boolean blockThread) {

        if (runnable != null) {
            if (!blockThread) {

                new Thread(runnable).start();
            } else {

                if (handler != null) {

                    handler.post(runnable);
                }
            }
        }

    }

    /**
     * Behaves exactly like runOrPostOnMain: a null runnable is ignored, false starts a new thread,
     * and true posts to the handler. Every caller in this class passes true, so the runnable runs
     * on the main thread, and it is dropped if the handler is null.
     */
    final void runOrPostNow(Runnable runnable, boolean blockThread) {

        if (runnable != null) {
            if (!blockThread) {

                new Thread(runnable).start();
            } else {

                if (handler != null) {

                    handler.post(runnable);
                }
            }
        }
    }


    /**
     * Same rule as the two helpers above. The contacts grant path calls it with true, so the
     * runnable is posted to the main thread.
     */
    final void runOrPost(Runnable runnable, boolean blockThread) {

        if (runnable != null) {
            if (!blockThread) {

                new Thread(runnable).start();
            } else {

                if (handler != null) {

                    handler.post(runnable);
                }
            }
        }
    }

}
