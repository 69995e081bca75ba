package com.common.tool.music.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.iab.GoogleIABListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.BasePermissionActivity;
import com.common.EdgeWallpaperUtils;
import com.common.VipActivity;
import com.common.data.app.EasyController;
import com.common.tool.GoogleIabManager;
import com.common.tool.advert.AdvertManager;
import com.common.tool.music.adapter.MusicItemMenuListener;
import com.common.tool.music.adapter.MusicListAdapter;
import com.common.tool.music.enums.ListStyle;
import com.common.tool.music.task.ShareOnlineMusicTask;
import com.common.tool.music.model.OnlineMusic;
import com.common.tool.music.model.OnlineMusicList;
import com.common.tool.music.model.SongListInfo;
import com.common.tool.music.service.MusicUtils;
import com.common.tool.music.utils.AlbumArtLoader;
import com.common.tool.music.widget.AutoLoadListView;
import com.common.tool.player.ProMusicPlayer;
import com.common.tool.prompt.MessageClickListener;
import com.common.tool.unlock.UnlockManager;
import com.common.tool.wallpaper.WallpaperSettings;
import com.download.core.DownloadRetryPolicy;
import com.download.core.DownloadListener;
import com.download.core.DownloadManager;
import com.download.core.DownloadRequest;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives list row clicks, row menu clicks, load-more requests from AutoLoadListView and the
 * purchase callbacks declared by GoogleIABListener.
 */
public class PlaylistActivity extends BaseMusicActivity implements
        AdapterView.OnItemClickListener,
        GoogleIABListener,
        MusicItemMenuListener, AutoLoadListView.OnLoadMoreListener {

    // ListView头部
    private View headerView;
    /**
     * Created in onCreate, then released and set to null in onDestroy; SaveTask and ActionTask
     * read it from their worker threads and skip their work when it is null.
     */
    private ProMusicPlayer downloader;
    private AutoLoadListView listView;
    private LinearLayout loadingView;
    // 列表为空时的界面
    private LinearLayout emptyView;
    // 列表类型（最新音乐、热歌榜等）
    private String listType = "8";
    // 列表数据
    private List<OnlineMusic> songs = new ArrayList<>();
    /**
     * Read from the "music_list" intent extra; g() dereferences its billboard outside any try, so
     * the extra and its billboard must be present.
     */
    private OnlineMusicList musicList;
    private MusicListAdapter adapter = new MusicListAdapter(songs);
    // 歌单类型
    private SongListInfo songListInfo;
    // 歌单列表的当前偏移量
    private int currentPosition = 0;

    /**
     * Binds the views, reads the chart from the intent, builds the list header and fills the list
     * once, then sets up preferences, ads and billing. The order matters: the header is added
     * before setAdapter, and onLoadMore runs before preferences are assigned, so onLoadMore must
     * not touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aw);
        listView = (AutoLoadListView) findViewById(R.id.v4);
        loadingView = (LinearLayout) findViewById(R.id.u3);
        emptyView = (LinearLayout) findViewById(R.id.u2);

        // When checkServiceAlive() is false the method ends here, leaving songListInfo, musicList,
        // downloader, the header and billing unset.
        if (!checkServiceAlive()) {
            return;
        }

        // setTitle below calls songListInfo.getTitle() outside a try, so a missing
        // "music_list_type" extra throws a NullPointerException there.
        songListInfo = (SongListInfo) getIntent().getSerializableExtra("music_list_type");
        musicList = (OnlineMusicList) getIntent().getSerializableExtra("music_list");
        // Each song is tagged with the chart name in its public type field; any exception, such as
        // a null song list, is printed and ends the tagging early, leaving the remaining songs
        // untagged.
        try {
            for (OnlineMusic onlineMusic : musicList.getSong_list()) {
                onlineMusic.type = musicList.getBillboard().getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitle(songListInfo.getTitle());

        // One player per activity instance, shared by the background save and action threads.
        downloader = new ProMusicPlayer(PlaylistActivity.this);

        getIntent().getIntExtra("position", 0);

        // The header is sized through dpToPx(150) and added as non-selectable, so taps on it do
        // not reach onItemClick.
        headerView = LayoutInflater.from(this).inflate(R.layout.at, null);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, com.airbnb.lottie.e.a_2.dpToPx(150.0F));
        headerView.setLayoutParams(param);
        // On older Android releases ListView accepts headers only before setAdapter, which is why
        // this call comes before the next line.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.iy));

        // Shows the loading state first; onLoadMore, called right after, switches the same three
        // views back to the list.
        AlbumArtLoader.changeViewState(listView, loadingView, emptyView, ListStyle.LOADING);

        // Resetting the offset and calling onLoadMore directly performs the first fill instead of
        // waiting for the list to ask for more.
        listType = songListInfo.getType();
        currentPosition = 0;
        onLoadMore();
        // preferences is read by playMusic and playOrRequestWrite, and preferencesEditor by the
        // purchase callbacks; both come from the application object, which must be an
        // EasyController or the cast throws.
        preferences = ((EasyController) getApplicationContext()).prefs;
        preferencesEditor = ((EasyController) getApplicationContext()).prefsEditor;
        // The UnlockManager singleton is only touched when EdgeWallpaperUtils.ratingShown is
        // false; the returned instance is not kept.
        if (!EdgeWallpaperUtils.ratingShown) {
            UnlockManager.getInstance(getApplicationContext());
        }

        // Kept for sendStatistics, which calls show(), and destroyed in onDestroy.
        statistics = new AdvertManager(this, TAG, (byte) 0);

        // Billing is scoped to one SKU, EdgeWallpaperUtils.defaultItemId, which queryProductsCall
        // checks and buys; the manager is initialised later, in checkVip.
        skuList = new ArrayList<String>();
        skuList.add(EdgeWallpaperUtils.defaultItemId);
        // 加载谷歌Billing
        billingHelper = new GoogleIabManager(this, skuList);

        // Used by handler to display pendingMessage.
        messageHelper = new MessageClickListener(PlaylistActivity.this);
    }

    /**
     * Playback and the click record sit in separate try blocks, so a failure to start the list
     * still lets the ClickType map, keyed by the chart name, be passed on, and the reverse.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            MusicUtils.getInstance().playMusicList(songs, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ClickType", musicList.getBillboard().getName());
            android.arch.lifecycle.a_2.a_3.a("Music", map);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Connects list row clicks and each row's more button to this activity.
     */
    @Override
    public final void setListener() {
        listView.setOnItemClickListener(PlaylistActivity.this);
        adapter.setOnMoreClickListener(PlaylistActivity.this);
    }

    /**
     * Runs once from onCreate and again whenever AutoLoadListView asks for more. Each call
     * rebuilds the header through g(), which reloads the cover and records the EnterType again,
     * while the isEmpty guard keeps later calls from appending the chart a second time. Example: a
     * chart of 20 songs yields 20 rows on the first call and still 20 after any later call.
     */
    @Override
    public final void onLoadMore() {
        g();
        try {
            // A failure to read the cover URL is printed and the list still fills.
            adapter.setCoverUrl(musicList.getBillboard().getPic_s210());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The intent holds the whole chart: it fills the list the adapter was built with once,
        // then refreshes the view.
        if (songs.isEmpty()) {
            songs.addAll(musicList.getSong_list());
        }
        adapter.notifyDataSetChanged();
        // Visibility is set directly here rather than through AlbumArtLoader.changeViewState, even
        // when the chart has no songs, so this method never shows the empty view.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * The song is captured once as a final local, so every menu action works on the same entry
     * even if songs changes before the click.
     */
    @Override
    public final void onMoreClick(final int position) {
        final OnlineMusic onlineMusic = songs.get(position);
        android.support.v7.app.AlertDialog.Builder menuDialog =
                new android.support.v7.app.AlertDialog.Builder(PlaylistActivity.this);
        menuDialog.setTitle(songs.get(position).getTitle());
        String saveName = android.arch.lifecycle.a_2.a_3.musicDir() + android.arch.lifecycle.a_2
                .a_3.mp3FileName(onlineMusic.getArtist_name(), onlineMusic.getTitle());
        final File saveFile = new File(saveName);
        menuDialog.setItems(R.array.k, new DialogInterface
                .OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // 分享
                    case 0:
                        // The share task receives title, song id and share link; its three
                        // callbacks are empty, so nothing on this screen reacts to its outcome.
                        new ShareOnlineMusicTask(PlaylistActivity.this, onlineMusic.getTitle(), onlineMusic.getSong_id(), onlineMusic.getShareLink()) {
                            @Override
                            public void onExecuteSuccess(Object result) {

                            }

                            @Override
                            public void onExecuteFail() {

                            }

                            @Override
                            public void onPrepare() {

                            }
                        }.execute();
                        break;
                    // 下载
                    case 1:
                        // Name and URL are read before the permission request so the granted
                        // runnable carries them to playMusic; the denied runnable does nothing.
                        final String titleName = onlineMusic.getLocalFileName();
                        final String url = onlineMusic.getSongLink();
                        try {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("downMusic", url);
                            android.arch.lifecycle.a_2.a_3.a("Music", map);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        requestStoragePermission(() -> playMusic(titleName, url), () -> {
                        }, true);
                        break;
                    // 设为铃声
                    case 2:
                        // Same shape as the download case, but the granted runnable goes to
                        // playOrRequestWrite, which may first route through the system
                        // write-settings screen.
                        final String localFileName = onlineMusic.getLocalFileName();
                        final String songUrl = onlineMusic.getSongLink();
                        try {
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("setMusicRing", songUrl);
                            android.arch.lifecycle.a_2.a_3.a("Music", map1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        requestStoragePermission(() -> playOrRequestWrite(localFileName, songUrl), () -> {
                        }, true);
                        break;
                    // Opens the about dialog directly, without a permission request.
                    case 3:
                        showAboutDialog();
                        break;
                    default:
                        break;
                }
            }
        });
        android.arch.lifecycle.a_2.a_3.showIfAlive(PlaylistActivity.this, menuDialog);
    }

    /**
     * Fills the list header from musicList's billboard: a fixed tag string, the chart name as
     * title, and a cover loaded from pic_s210. The cover is decoded as a 120 by 120 bitmap with
     * disk caching of both source and resized result. The image views only change in
     * onResourceReady, where the cover gets the bitmap and the background gets
     * a_3.blurredBackground of it.
     */
    private void g() {
        ImageView ivBg = (ImageView) headerView.findViewById(R.id.rq);
        ImageView ivSongListCover = (ImageView) headerView.findViewById(R.id.rn);
        TextView tvSongListTitle = (TextView) headerView.findViewById(R.id.aad);
        TextView tvSongListTag = (TextView) headerView.findViewById(R.id.aag);
        headerView.findViewById(R.id.a_i);

        tvSongListTag.setText(getString(R.string.nh));
        // This is outside the try, so a null billboard throws here.
        tvSongListTitle.setText(musicList.getBillboard().getName());

        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("EnterType", musicList.getBillboard().getName());
            android.arch.lifecycle.a_2.a_3.a("Music", map);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        final String imageUrl = musicList.getBillboard().getPic_s210();
        try {
            // Glide.with(this) ties the request to this activity's lifecycle, so it is cleared
            // when the activity is destroyed.
            Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_cover)
                            .error(R.drawable.default_cover)
                            .override(120, 120))
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap>
                                transition) {
                            ivSongListCover.setImageBitmap(resource);
                            ivBg.setImageBitmap(android.arch.lifecycle.a_2.a_3.blurredBackground(resource));
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text for the next user message; callbacks set it and then send an empty Message, and handler
     * shows and clears it. If two callbacks run before the handler, the later text overwrites the
     * earlier one: the first message shows it and the second finds an empty string and shows
     * nothing.
     */
    private String pendingMessage;
    private AdvertManager statistics;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * showOptionsDialog and showAboutDialog each dismiss the dialog held here before replacing it;
     * checkVip and the click handlers dismiss whatever it holds when they run.
     */
    public AlertDialog dialog;
    private ProgressDialog progressDialog;
    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's Looper; its messages and posted runnables run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                // The null and emptiness checks skip stray messages; resetting to an empty string
                // marks the text as consumed.
                if (pendingMessage != null && messageHelper != null && !TextUtils.isEmpty(pendingMessage)) {
                    messageHelper.showMessage(pendingMessage);
                    pendingMessage = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private MessageClickListener messageHelper;
    public static final String TAG = "PlayerlistActivity";

    /**
     * Handles two request codes: 10001 is forwarded to the billing helper, and 100 is the contact
     * picker started from showOptionsDialog. Other codes, including 1234 from playOrRequestWrite,
     * are ignored here; that flow continues in onResume instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            try {
                if (billingHelper != null && billingHelper.getHelper() != null) {
                    billingHelper.getHelper().handleActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    Uri contactData = data.getData();
                    if (contactData != null) {
                        // Only the first row of the picked contact is read, and only its _ID
                        // column.
                        Cursor cursor = managedQuery(contactData, null, null, null, null);
                        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            String uridata = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            String ringtonePath = WallpaperSettings.ringtonePath;
                            // Both the contact id and WallpaperSettings.ringtonePath, set by
                            // showOptionsDialog before the picker opened, are required; without
                            // them the method returns without sending statistics.
                            if (uridata == null || uridata.isEmpty() || ringtonePath == null || ringtonePath.isEmpty()) {
                                return;
                            }
                            File destFile = new File(ringtonePath);
                            // An existing file is used as is. Example: with ringtonePath ending in
                            // /SmartMusic/song.mp3 already on disk and contact id 42, a_3.a
                            // receives that path twice and "42", then the toast shows.
                            if (destFile.exists()) {
                                android.arch.lifecycle.a_2.a_3.a(PlaylistActivity.this, -1, ringtonePath, ringtonePath, uridata);
                                Toast.makeText(PlaylistActivity.this, R.string.hh, Toast.LENGTH_SHORT).show();
                            } else {
                                // Otherwise the song at songUrl, the value the last
                                // playOrRequestWrite stored, is downloaded to the path first; the
                                // finals are copies for the listener.
                                final String contactId = uridata;
                                final String destFilePath = ringtonePath;
                                final String ringToneUrl = songUrl;
                                try {
                                    Uri srcUri = Uri.parse(ringToneUrl);
                                    Uri destUri = Uri.parse(destFilePath);
                                    File destFile1 = new File(destFilePath);
                                    // The parent directory is created before queuing so the
                                    // download has a folder to write into.
                                    File parentDir = destFile1.getParentFile();
                                    if (parentDir != null && !parentDir.exists()) {
                                        parentDir.mkdirs();
                                    }
                                    DownloadRequest ringingRequest = new DownloadRequest(srcUri)
                                            .setRetryPolicy(new DownloadRetryPolicy())
                                            .setDestinationUri(destUri)
                                            .setPriority(DownloadRequest.Priority.HIGH);
                                    // Only completion is handled: the contact is updated and the
                                    // toast shown at that point. The failure and progress
                                    // callbacks are empty, so a failed download produces no
                                    // message.
                                    ringingRequest.setDownloadListener(new DownloadListener() {
                                        @Override
                                        public void onDownloadComplete(DownloadRequest
                                                                               downloadRequest) {
                                            try {
                                                android.arch.lifecycle.a_2.a_3.a(PlaylistActivity.this, -1, destFilePath, destFilePath, contactId);
                                                Toast.makeText(PlaylistActivity.this, R.string.hh, Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onDownloadFailed(DownloadRequest
                                                                             request, int errorCode, String errorMsg) {

                                        }

                                        @Override
                                        public void onProgress(DownloadRequest
                                                                       downloadRequest, long totalBytes, long downloadedBytes, int progress) {

                                        }
                                    });
                                    // A new DownloadManager is created for this single request.
                                    DownloadManager ringingRequestQueue = new DownloadManager();
                                    ringingRequestQueue.add(ringingRequest);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs right after the file is found or the download is queued, not
                            // after the download finishes.
                            sendStatistics();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Destroys the ad manager and releases the player, each in its own try so a failure in the
     * first still lets the second run. Nulling downloader makes any SaveTask or ActionTask still
     * running see null and skip its call.
     */
    @Override
    protected void onDestroy() {
        try {
            if (statistics != null) {
                statistics.destroy();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            if (downloader != null) {
                downloader.release();
                downloader = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        downloader = null;
        super.onDestroy();
    }

    /**
     * Set on the main thread by playMusic and playOrRequestWrite and read later by SaveTask,
     * ActionTask, onResume and onActivityResult; each new action overwrites the values of the
     * previous one.
     */
    public String localFileName;
    public String songUrl;


    /**
     * If this runs before onCreate has created statistics, the NullPointerException is caught and
     * printed.
     */
    public final void sendStatistics() {
        try {
            statistics.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs as the storage-granted action of the download menu entry. The suggested package is
     * refreshed from preferences under "app_suggest_new_" plus this package name, falling back to
     * the current static value. When suggestions are enabled and that package is non-empty, its
     * store listing opens and nothing is saved. Otherwise the name and URL go into the fields
     * before SaveTask starts, because the thread reads them from there.
     */
    final void playMusic(final String localFileName, final String songUrl) {
        EdgeWallpaperUtils.suggestedAppPackage = preferences.getString("app_suggest_new_" + getPackageName(), EdgeWallpaperUtils.suggestedAppPackage);
        if (BadgeTabExampleActivity.isSuggestEnabled() && !TextUtils.isEmpty(EdgeWallpaperUtils.suggestedAppPackage)) {
            EdgeWallpaperUtils.openStoreListingFor(PlaylistActivity.this, EdgeWallpaperUtils.suggestedAppPackage);
            return;
        }
        PlaylistActivity.this.localFileName = localFileName;
        PlaylistActivity.this.songUrl = songUrl;
        new SaveTask(PlaylistActivity.this).start();
        sendStatistics();
    }

    /**
     * A static nested thread, so it holds the activity only through a WeakReference and does not
     * keep a destroyed activity alive. It passes the file name with each '#' replaced by '_',
     * songUrl and true to checkLocalFile; for example "a#b.mp3" becomes "a_b.mp3". Nothing happens
     * when the activity is gone or any of the three fields is null.
     */
    public static final class SaveTask extends Thread {
        private WeakReference<PlaylistActivity> activityRef;

        public SaveTask(PlaylistActivity activity) {
            activityRef = new WeakReference<PlaylistActivity>(activity);
        }

        @Override
        public void run() {
            if (activityRef == null) {
                return;
            }
            PlaylistActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    if (activity.downloader != null && activity.localFileName != null && activity.songUrl != null) {
                        activity.downloader.checkLocalFile(activity.localFileName.replace("#", "_"), activity.songUrl, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE together; runnable goes to
     * StorageGrantedListener and denyRunnable to StorageDeniedListener, each constructed with
     * true.
     */
    public final void requestStoragePermission(final Runnable runnable, Runnable denyRunnable, boolean postToMain) {
        com.yanzhenjie.permission.b_2.a(PlaylistActivity.this).a()
                .a(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .a(new StorageGrantedListener(PlaylistActivity.this, runnable, true))
                .b(new StorageDeniedListener(PlaylistActivity.this, denyRunnable, true))
                .d_();
    }

    /**
     * When postToMain is false the runnable runs on a new thread. When it is true it is posted to
     * handler, and it is dropped if handler is null. Null runnables are ignored.
     */
    final void runAsync(Runnable runnable, boolean postToMain) {
        if (runnable != null) {
            if (!postToMain) {
                new Thread(runnable).start();
            } else {
                if (handler != null) {
                    handler.post(runnable);
                }
            }
        }
    }

    /**
     * Behaves exactly like runAsync: a new thread when postToMain is false, otherwise a post to
     * handler, and nothing for a null runnable.
     */
    final void runAsyncAlt(Runnable runnable, boolean postToMain) {
        if (runnable != null) {
            if (!postToMain) {
                new Thread(runnable).start();
            } else {
                if (handler != null) {
                    handler.post(runnable);
                }
            }
        }
    }

    /**
     * The ringtone counterpart of playMusic, with the same suggested-app check first. On API 23
     * and up Settings.System.canWrite must be true; if it is not, the system write-settings screen
     * for this package opens with code 1234 and pendingWriteSettings is set so onResume can
     * continue.
     */
    final void playOrRequestWrite(final String localFileN, final String songUr) {
        EdgeWallpaperUtils.suggestedAppPackage = preferences.getString("app_suggest_new_" + getPackageName(), EdgeWallpaperUtils.suggestedAppPackage);
        if (BadgeTabExampleActivity.isSuggestEnabled() && !TextUtils.isEmpty(EdgeWallpaperUtils.suggestedAppPackage)) {
            EdgeWallpaperUtils.openStoreListingFor(PlaylistActivity.this, EdgeWallpaperUtils.suggestedAppPackage);
            return;
        }
        localFileName = localFileN;
        songUrl = songUr;
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(PlaylistActivity.this)) {
            try {
                Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                i.setData(Uri.parse("package:" + PlaylistActivity.this.getPackageName()));
                startActivityForResult(i, 1234);
                // Set after the launch succeeds, so if startActivityForResult throws, the flag
                // stays false and no dialog follows.
                pendingWriteSettings = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Stored before the check above. onResume reads the localFileName field as it is at
            // that time.
            showOptionsDialog(localFileN);
        }
    }

    /**
     * Consumes pendingWriteSettings once, when the user returns from the settings screen. If the
     * grant was given, the options dialog opens for the stored localFileName; if not, the flow
     * ends quietly and the user must pick the menu entry again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingWriteSettings) {
            pendingWriteSettings = false;
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.System.canWrite(PlaylistActivity.this)) {
                    showOptionsDialog(localFileName);
                }
            }
        }
    }

    /**
     * True only between launching the write-settings screen and the next onResume.
     */
    private boolean pendingWriteSettings = false;

    /**
     * Shows the ringtone options for fileName, replacing any dialog held in the dialog field. Each
     * click handler reads that field when clicked, so it dismisses whichever dialog the field
     * holds at that moment. Three buttons start an ActionTask with codes 4, 2 and 1, one leads to
     * the contact picker, and one opens the about dialog.
     */
    private void showOptionsDialog(final String fileName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PlaylistActivity.this);
        final View content = getLayoutInflater().inflate(R.layout.hs, null);
        builder.setView(content);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // Skipped while finishing, because showing a dialog for a finishing activity can throw.
        if (!isFinishing()) {
            dialog.show();
        }

        // Listeners are attached after show(); this works because they are set on views of the
        // inflated content, not on the dialog itself.
        content.findViewById(R.id.ay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActionTask(PlaylistActivity.this, 4).start();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendStatistics();
            }
        });

        content.findViewById(R.id.z8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActionTask(PlaylistActivity.this, 2).start();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendStatistics();
            }
        });

        View setToContactView = content.findViewById(R.id.gl);
        // Made visible here, so the layout's own visibility for this entry does not matter.
        setToContactView.setVisibility(View.VISIBLE);
        setToContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker only opens once the contacts permission flow runs this runnable; the
                // options dialog is dismissed right away either way.
                requestContactsPermission(new Runnable() {
                    @Override
                    public void run() {
                        // The target path goes into the static field before the picker opens,
                        // because onActivityResult reads it for code 100. Example: fileName
                        // "song.mp3" gives <storage dir>/SmartMusic/song.mp3; '#' becomes '_' as in the saved name.
                        WallpaperSettings.ringtonePath = EasyController.getInstance().getStorageDir().getAbsolutePath() + "/SmartMusic/" + fileName.replace("#", "_");
                        Intent startIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        try {
                            startActivityForResult(startIntent, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        content.findViewById(R.id.ba).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActionTask(PlaylistActivity.this, 1).start();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendStatistics();
            }
        });

        content.findViewById(R.id.a8x).setVisibility(View.VISIBLE);
        content.findViewById(R.id.a8x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showAboutDialog();
            }
        });

    }

    /**
     * Uses the same weak-reference thread pattern as SaveTask. It passes action, localFileName and
     * songUrl to playLocalOrDownload unchanged; unlike SaveTask, it does not replace '#' in the
     * file name.
     */
    public static final class ActionTask extends Thread {
        private WeakReference<PlaylistActivity> activityRef;
        /**
         * Starts at -1 but is always replaced by the constructor argument.
         */
        private int action = -1;

        public ActionTask(PlaylistActivity activity, int aAction) {
            activityRef = new WeakReference<PlaylistActivity>(activity);
            action = aAction;
        }

        @Override
        public void run() {
            if (activityRef == null) {
                return;
            }
            PlaylistActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    if (activity.downloader != null && activity.localFileName != null && activity.songUrl != null) {
                        activity.downloader.playLocalOrDownload(action, activity.localFileName, activity.songUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds seven text lines, the first from string b1 and the other six from kf, a space and one
     * more string, each indented by two spaces and followed by a face mark, plus a last line
     * holding only the mark. The whole block is wrapped in one gray font tag and parsed with
     * Html.fromHtml. Any Throwable, including inflation errors, is printed so the menu stays
     * usable.
     */
    public final void showAboutDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View view = getLayoutInflater().inflate(R.layout.b6, null);
            builder.setView(view);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = builder.create();
            if (!isFinishing()) {
                dialog.show();
            }
            TextView typeText = (TextView) view.findViewById(R.id.a97);
            String typeStr = getString(R.string.b1);
            String author = getString(R.string.kf) + " " + getString(R.string.qk);
            String singer = getString(R.string.kf) + " " + getString(R.string.q2);
            String lyrics = getString(R.string.kf) + " " + getString(R.string.dc);
            String type = getString(R.string.kf) + " " + getString(R.string.ro);
            String remark = getString(R.string.kf) + " " + getString(R.string.t_);
            String remark_1 = getString(R.string.kf) + " " + getString(R.string.oe);

            typeStr = "  " + typeStr;
            author = "  " + author;
            singer = "  " + singer;
            lyrics = "  " + lyrics;
            type = "  " + type;
            remark = "  " + remark;
            remark_1 = "  " + remark_1;

            typeText.setText(Html.fromHtml("<font color=\"#484848\"> " +
                    typeStr + "       ^ _ ^<br/> " +
                    author + "       ^ _ ^<br/> " +
                    singer + "       ^ _ ^<br/> " +
                    lyrics + "       ^ _ ^<br/> " +
                    type + "       ^ _ ^<br/> " +
                    remark + "       ^ _ ^<br/> " +
                    remark_1 + "       ^ _ ^<br/>" +
                    "        ^ _ ^</font>"));


            TextView checkNewVip = (TextView) view.findViewById(R.id.a8v);
            // Taps on the VIP link go to PlaylistCheckVipClickListener, built with this activity.
            checkNewVip.setOnClickListener(new PlaylistCheckVipClickListener(PlaylistActivity.this));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When the "gotoNewVip" preference is true, VipActivity opens instead of billing. Otherwise
     * toastEnabled is cleared and the billing manager is initialised with string g9;
     * queryProductsCall sets toastEnabled again on success. Both paths dismiss the dialog field,
     * which must not be null here.
     */
    final void checkVip() {
        if (EasyController.getInstance().prefs.getBoolean("gotoNewVip", false)) {
            startActivity(new Intent(PlaylistActivity.this, VipActivity.class));
            dialog.dismiss();
            return;
        }
        try {
            android.arch.lifecycle.a_2.a_3.a("Advance", "click", "PlaylistActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EdgeWallpaperUtils.toastEnabled = false;
            billingHelper.init(getString(R.string.g9));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        dialog.dismiss();
    }

    private GoogleIabManager billingHelper = null;
    private ArrayList<String> skuList = null;

    /**
     * Returns false when there is no billing manager or the lookup throws, so callers treat an
     * unknown state as not purchased.
     */
    private boolean isPurchased(String item) {
        try {
            boolean result = false;
            if (billingHelper != null) {
                result = billingHelper.isPurchased(item);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only a failed setup produces a message; a successful one waits for queryProductsCall.
     */
    @Override
    public void initIABCall(boolean b) {
        if (!b) {
            pendingMessage = "Please " + "<font color=\"#00bf12\">install and open Google Play" + "</font>" + " and connect network ,  ^ _ ^";
            android.os.Message message1 = android.os.Message.obtain();
            handler.sendMessage(message1);
        }
    }

    /**
     * On a successful query, the purchase state of defaultItemId goes into
     * EdgeWallpaperUtils.ratingShown and is saved as "have_buy_static" through commit, which
     * writes synchronously. The method then stops with a message if the manager is missing or
     * setup is not done, stops silently if the item is already owned, and otherwise starts the
     * purchase. A failed query or any exception clears toastEnabled.
     */
    @Override
    public void queryProductsCall(boolean b, String errorInfo) {
        try {
            if (b) {
                EdgeWallpaperUtils.toastEnabled = true;
                EdgeWallpaperUtils.ratingShown = isPurchased(EdgeWallpaperUtils.defaultItemId);
                preferencesEditor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                preferencesEditor.commit();

                if (billingHelper == null) {
                    pendingMessage = "Please " + "<font color=\"#00bf12\">install and open Google Play" + "</font>" + " and connect network ,  ^ _ ^";
                    android.os.Message message1 = android.os.Message.obtain();
                    handler.sendMessage(message1);
                    return;
                }
                if (!billingHelper.isSetupDone() || !EdgeWallpaperUtils.toastEnabled) {
                    pendingMessage = "Please " + "<font color=\"#00bf12\">install and open Google Play" + "</font>" + " and connect network, ^ _ ^";
                    android.os.Message message1 = android.os.Message.obtain();
                    handler.sendMessage(message1);
                    return;
                }
                if (isPurchased(EdgeWallpaperUtils.defaultItemId)) {
                    return;
                }
                billingHelper.buy(EdgeWallpaperUtils.defaultItemId);
            } else {
                EdgeWallpaperUtils.toastEnabled = false;
                pendingMessage = "Please " + "<font color=\"#00bf12\">install and open Google Play" + "</font>" + " and connect network ,  ^ _ ^";
                android.os.Message message1 = android.os.Message.obtain();
                handler.sendMessage(message1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            EdgeWallpaperUtils.toastEnabled = false;
        }
    }

    /**
     * Success sets the purchase flag to true and failure sets it to false; either way the value is
     * committed and a message is queued for handler. Only success passes the "Advance" event to
     * a_3.a.
     */
    @Override
    public void buyProductCall(boolean b, String errorInfo) {
        try {
            if (b) {
                EdgeWallpaperUtils.ratingShown = true;
                preferencesEditor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                preferencesEditor.commit();
                pendingMessage = "<font color=\"#00bf12\">" + "Buy Success" + "</font>" + "  ,  ^ _ ^";
                android.os.Message message1 = android.os.Message.obtain();
                handler.sendMessage(message1);
                try {
                    android.arch.lifecycle.a_2.a_3.a("Advance", "success", "PlaylistActivity ");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                EdgeWallpaperUtils.ratingShown = false;
                preferencesEditor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                preferencesEditor.commit();
                pendingMessage = "<font color=\"#00bf12\">" + "Buy Fail,please try again" + "</font>" + "  ,  ^ _ ^";
                android.os.Message message1 = android.os.Message.obtain();
                handler.sendMessage(message1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a successful callback clears the purchase flag; the editor check lets this run even if
     * onCreate never set preferencesEditor.
     */
    @Override
    public void destroyOrderCall(boolean b, String errorInfo) {
        if (b) {
            EdgeWallpaperUtils.ratingShown = false;
            if (preferencesEditor != null) {
                preferencesEditor.putBoolean("have_buy_static", EdgeWallpaperUtils.ratingShown);
                preferencesEditor.commit();
            }
        }
    }

    /**
     * Set by the denial paths in requestContactsWithRationale; once true,
     * requestContactsPermission only offers the confirm dialog with b_2.a(this) as its action
     * instead of requesting again.
     */
    private boolean permissionDenied = false;

    /**
     * Shows a two-button dialog titled with strings rk and mc; the negative button only dismisses
     * it and the positive one runs runnable. Nothing is shown while the activity is finishing.
     */
    private void showConfirmDialog(String message, final Runnable runnable) {
        android.support.v7.app.AlertDialog.Builder confirmDialog =
                new android.support.v7.app.AlertDialog.Builder(PlaylistActivity.this);
        confirmDialog.setTitle(getString(R.string.rk) + " " + getString(R.string.mc));
        confirmDialog.setMessage(message);
        confirmDialog.setNegativeButton(getString(R.string.ls), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface confirmDialog, int which) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.setPositiveButton(getString(R.string.lt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface confirmDialog, int which) {
                runnable.run();
            }
        });
        if (!isFinishing()) {
            confirmDialog.show();
        }
    }

    /**
     * Runs runnable right away when b_2.a returns true for READ_CONTACTS. Otherwise, after an
     * earlier lasting denial, it only offers the confirm dialog. If there was no such denial and a
     * rationale should be shown, the confirm dialog leads to the request; without a rationale the
     * request starts directly.
     */
    public final void requestContactsPermission(final Runnable runnable) {
        if (!com.github.dfqin.grantor.b_2.a(PlaylistActivity.this, new String[]{Manifest.permission.READ_CONTACTS})) {
            if (permissionDenied) {
                showConfirmDialog(getString(R.string.qi), new Runnable() {
                    @Override
                    public void run() {
                        com.github.dfqin.grantor.b_2.a(PlaylistActivity.this);
                    }
                });
                return;
            }

            if (com.github.dfqin.grantor.b_2.a(PlaylistActivity.this, new String[]{Manifest.permission.READ_CONTACTS})) {
                runnable.run();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(PlaylistActivity.this, Manifest.permission.READ_CONTACTS)) {
                    showConfirmDialog(getString(R.string.qi), new Runnable() {
                        @Override
                        public void run() {
                            requestContactsWithRationale(runnable, false, true);
                        }
                    });
                } else {
                    requestContactsWithRationale(runnable, false, true);
                }
            }
        } else {
            runnable.run();
        }
    }

    /**
     * BasePermissionActivity.USE_AND_PERMISSION chooses which permission library makes the request. Both ask
     * for READ_CONTACTS and WRITE_CONTACTS.
     */
    public final void requestContactsWithRationale(final Runnable runnable, boolean postToMain,
                                                   boolean ignoreRationale) {
        // With this flag the request goes through the first library: a grant runs runnable through
        // ContactsGrantedListener, and a denial whose first permission no longer shows a rationale
        // sets permissionDenied.
        if (BasePermissionActivity.USE_AND_PERMISSION) {
            String[] needsPermissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
            com.yanzhenjie.permission.b_2.a(this)
                    .a()
                    .a(needsPermissions)
                    .a(new ContactsGrantedListener(PlaylistActivity.this, runnable, true))
                    .b(data -> {
                        // 用户拒绝且不再询问时，下次改为引导去设置页
                        if (data != null && data.size() > 0
                                && !ActivityCompat.shouldShowRequestPermissionRationale(PlaylistActivity.this, data.get(0))) {
                            permissionDenied = true;
                        }
                    }).d_();
            return;
        }
        // Otherwise the grantor path is used: c() marks the denial and a() runs the granted
        // action, and the four strings cr, bx, kl and by are passed with the request.
        com.github.dfqin.grantor.b_2.a(PlaylistActivity.this,
                new com.github.dfqin.grantor.a_2() {
                    @Override
                    public void b() {
                        try {
                            throw new Exception();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void c() {
                        permissionDenied = true;
                    }

                    @Override
                    public void a() {
                        // The granted action is posted to handler, so it runs there and not on a
                        // worker thread.
                        runContactsAsync(runnable, true);
                    }
                },
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                false,
                new com.github.dfqin.grantor.b_2.a_2(getString(R.string.cr),
                        getString(R.string.bx),
                        getString(R.string.kl),
                        getString(R.string.by)));
    }

    /**
     * When postToMain is false it starts a new thread. Otherwise it posts to handler, and the
     * runnable is silently dropped if handler is null.
     */
    final void runContactsAsync(Runnable runnable, boolean postToMain) {
        if (runnable != null) {
            if (!postToMain) {
                new Thread(runnable).start();
            } else {
                if (handler != null) {
                    handler.post(runnable);
                }
            }
        }
    }
}
