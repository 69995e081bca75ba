/*
 * Plays songs for a set of image views whose selected state marks the playing item. It uses a copy
 * in the storage directory's SmartMusic folder when one opens, and otherwise streams the remote
 * address through the cache object from MusicCacheHolder. Unlike MusicPlayer2, playMusic never
 * downloads; files are fetched only by checkLocalFile and playLocalOrDownload through
 * ProDownloadListener. View changes are posted as runnables to mainHandler, status texts are
 * written to statusText and shown by messageHandler, and onPrepared and onCompletion start
 * playback and clear the mark. release must be the last call because it nulls the player, handlers
 * and downloader.
 */
package com.common.tool.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.common.data.app.EasyController;
import com.common.tool.prompt.MessageClickListener;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.ui.MusicCacheHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * The constructor registers this instance as the player's prepared, completion and buffering
 * listener.
 */
public final class ProMusicPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private MessageClickListener statusCallback = null;
    private Context context = null;
    /**
     * Holds the status message waiting to be shown. It is shown once by messageHandler and reset
     * to empty, so a text set twice before the handler runs shows only the later value.
     */
    private String statusText = "";
    private Handler mainHandler = null;
    private Handler messageHandler = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * The marked view; only ProSelectRunnable reassigns it, while the clear and reset runnables
     * only unmark it.
     */
    public ImageView selectedView = null;
    /**
     * The view from the latest playMusic call. It is set before ProSelectRunnable is posted,
     * because the runnable reads it later.
     */
    public ImageView pendingView;
    /**
     * Written only by downloadFile, just before the listener that copies them is created.
     */
    private int musicId = -1;
    private String fileName;
    private String localPath;
    private com.download.core.DownloadManager downloader;
    public boolean notifyOnComplete;
    /**
     * Replaced on each remote play by a fresh lookup from MusicCacheHolder.
     */
    private com.b.a.f cacheServer;

    /**
     * Must run on a thread with a Looper, since both handlers use the no-argument Handler
     * constructor and bind to that thread's looper.
     */
    public ProMusicPlayer(Context context) {
        mainHandler = new Handler();
        messageHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                try {
                    if (statusText == null) {
                        return;
                    }
                    if (statusCallback == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(statusText)) {
                        return;
                    }
                    // Shown once and then cleared, so a message with no new text does nothing.
                    statusCallback.showMessage(statusText);
                    statusText = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.context = context;
        statusCallback = new MessageClickListener(context);
        try {
            // One player is reused for every song; each play path resets it before setting a
            // source.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        downloader = new com.download.core.DownloadManager();
    }

    /**
     * Has no download flag: a missing or unreadable local file is always streamed through the
     * cache object.
     */
    public final void playMusic(
            ImageView imageView,
            String fileName,
            String value){

        pendingView = imageView;
        // Posted, not run inline, so the view update happens on the handler's thread after this
        // call, which blocks in prepare().
        Runnable r = new ProSelectRunnable(this);
        if(selectedView == null) {
            mainHandler.post(r);
        } else if(selectedView.equals(imageView)){
            if(selectedView.isSelected()) {
                // 说明
                // 已经有一首歌在播放 如果点击的是同一首 类似暂停的功能
                pause(false);
                mainHandler.post(r);
                return;
            } else {
                // 可能存在只有选择但是没有播放 或者 播放到一半暂停了
                mainHandler.post(r);
            }
        } else {
            mainHandler.post(r);
        }

        // Only the file name is mapped, each # becoming _, e.g. song#1.mp3 is looked up as
        // SmartMusic/song_1.mp3.
        File local = new File(EasyController.getInstance().getStorageDir().
                getAbsolutePath() + "/SmartMusic/" + fileName.replace("#", "_"));
        if(local.exists()) {
            Log.i("PlayerPro", "local.exists() "+local.getAbsolutePath());
            // Stays true unless reset, open, setDataSource and prepare all succeed.
            boolean problem = true;
            FileInputStream fis = null;
            try {
                try { mediaPlayer.reset(); } catch (Throwable t) { t.printStackTrace(); }
                fis = new FileInputStream(local);
                mediaPlayer.setDataSource(fis.getFD());
                mediaPlayer.prepare();
                problem = false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success closes the stream and returns. start() is called only in onPrepared.
            if(!problem) {
                try { fis.close(); } catch (Exception e) { e.printStackTrace(); }
                return;
            }
            // An unreadable local file is deleted after resetting the player and closing the
            // stream, and playback falls through to the remote address below.
            Log.i("PlayerPro", "happen issue");
            try { mediaPlayer.reset(); } catch (Throwable t) { t.printStackTrace(); }
            if(fis != null)
                try { fis.close(); } catch (Exception e) { e.printStackTrace(); }
            try { local.delete(); } catch (Exception e) { e.printStackTrace(); }
        }

        try {
            // The remote address is passed to a on the cache object, and the returned string is
            // the URI the player opens. b only decides whether a log line is written.
            cacheServer = new MusicCacheHolder().getCache(context.getApplicationContext());
            String proxyUrl = cacheServer.a(value.toString());
            if (cacheServer.b(value.toString())) {
                Log.i("PlayerPro", "mCacheServer.isCached");
            }
            // reset is needed before setDataSource, since the player may still hold the previous
            // song.
            try { mediaPlayer.reset(); } catch (Throwable t) { t.printStackTrace(); }
            Log.i("PlayerPro", "设置数据源");
            mediaPlayer.setDataSource(context, Uri.parse(proxyUrl));
            mediaPlayer.prepare();
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the streaming setup throws; unmarks the view so it does not show a
        // song that is not playing.
        mainHandler.post(new ProResetSelectRunnable(this));
    }

    /**
     * Reports whether the song is already saved, using the same # to _ mapping as playMusic. If it
     * is not, a download is queued with notifyComplete true, so completion shows its own message.
     */
    public final void checkLocalFile(String remoteMusic, String nativePath, boolean select){
        try {
            File local = new File(EasyController.getInstance().getStorageDir()
                    .getAbsolutePath() + "/SmartMusic/" + remoteMusic.replace("#", "_"));
            if(!local.exists()) {
                // local does not exist , download
                downloadFile(nativePath, remoteMusic,-1, true);
                statusText = "<font color=\"#00bf12\">" + context.getString(R.string.eb) +
                        " at /SmartMusic/" + "</font>" + "  " + ","
                        + "  " + "^ _ ^";
                // The empty message only wakes messageHandler, so statusText must be set before
                // sending.
                Message msg = Message.obtain();
                messageHandler.sendMessage(msg);
                return;
            }
            statusText = "<font color=\"#00bf12\">" + context.getString(R.string.ee) +
                    " at /SmartMusic/" + "</font>" + "  " + ","
                    + "  " + "^ _ ^";
            Message msg = Message.obtain();
            messageHandler.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void playLocalOrDownload(int tabId, String remoteMusic, String nativePath){
        try {
            // Here the replacement runs over the whole built path; for a name such as song#1.mp3
            // it gives SmartMusic/song_1.mp3, as in playMusic.
            File local = new File((EasyController.getInstance().getStorageDir().
                    getAbsolutePath() + "/SmartMusic/" + remoteMusic).replace("#", "_"));
            if(local.exists()) {
                // A saved copy goes straight to a_2.a_3.a with the tab id and path; otherwise
                // ProDownloadListener makes that call once the download completes.
                android.arch.lifecycle.a_2.a_3.a(context, tabId, local.getAbsolutePath(), remoteMusic.replace("#", "_"));
                statusText = "<font color=\"#00bf12\">" + context.getString(R.string.hh) + "</font>" + "  " + ","
                        + "  " + "^ _ ^";
                Message msg = Message.obtain();
                messageHandler.sendMessage(msg);
                return;
            }
            downloadFile(nativePath, remoteMusic, tabId, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores name, tab id and path in fields the listener copies when created, so each download
     * keeps its own set. A tabId of -1 means no tab.
     */
    private void downloadFile(String url, String remoteMusic, int tabId, boolean notifyComplete){
        try {
            // These fields must be set before ProDownloadListener is created, because its
            // constructor copies them. Values set later would belong to the next download.
            notifyOnComplete = notifyComplete;
            Uri uri = Uri.parse(url);
            // The same # to _ name mapping as playMusic and checkLocalFile, so the saved file is
            // found by those lookups.
            String localPath = EasyController.getInstance().getStorageDir().getAbsolutePath()
                    + "/SmartMusic/" + remoteMusic.replace("#", "_");
            Uri destinationUri = Uri.parse(localPath);
            File destinationFile = new File(localPath);
            File parent = destinationFile.getParentFile();
            // Creates SmartMusic and any missing parents before the download writes into it.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            fileName = remoteMusic;
            musicId = tabId;
            this.localPath = localPath;
            com.download.core.DownloadRequest request = new com.download.core.DownloadRequest(uri)
                    .setRetryPolicy(new com.download.core.DownloadRetryPolicy())
                    .setDestinationUri(destinationUri)
                    .setPriority(com.download.core.DownloadRequest.Priority.NORMAL);
            request.setDownloadListener(new ProDownloadListener(this));
            downloader.add(request);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * With remove false the mark is left alone, because playMusic's own posted runnable unmarks
     * the view.
     */
    public final void pause(boolean remove) {
        mediaPlayer.pause();
        if(remove) {
            Runnable r = new ProResetSelectRunnable(this);
            mainHandler.post(r);
        }
    }

    /**
     * Removes pending view updates and status messages from both handlers. Every other method uses
     * a field nulled here, so nothing may be called afterwards.
     */
    public final void release() {
        selectedView = null;
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(null != messageHandler) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if(null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        context = null;
        statusCallback = null;
        downloader = null;
        pendingView = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("PlayerPro", "onPrepared start play");
        // Starts playback once preparation is reported, for both the local file and the proxied
        // address.
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("PlayerPro", "onCompletion");
        // Unmarks the view at the end of a song, so the next click on it replays the song instead
        // of pausing.
        Runnable r = new ProClearSelectRunnable(this);
        mainHandler.post(r);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only logs the percentage; nothing else reacts to buffering.
        Log.e("PlayerPro", "onBufferingUpdate " + percent);
    }

    public static final class ProDownloadListener implements com.download.core.DownloadListener {

        /**
         * A weak reference, so a queued download does not keep a released player reachable;
         * completion is ignored once the player has been collected.
         */
        private WeakReference<ProMusicPlayer> wr;

        private final int musicId;
        private final String localPath;
        private final String fileName;
        private final boolean notifyOnComplete;

        public ProDownloadListener(ProMusicPlayer player) {
            wr = new WeakReference<>(player);
            musicId = player.musicId;
            localPath = player.localPath;
            fileName = player.fileName;
            notifyOnComplete = player.notifyOnComplete;
        }

        @Override
        public final void onDownloadComplete(com.download.core.DownloadRequest downloadRequest) {
            try {
                Log.i("PlayerPro", "onDownloadComplete");
                ProMusicPlayer player = wr.get();
                if(player == null) {
                    return;
                }
                // A tab id takes precedence: the file is handed to the tab and the hh message is
                // shown even when notifyOnComplete is false.
                if(musicId != -1) {
                    // downloaded for a tab: hand the saved file over to it
                    android.arch.lifecycle.a_2.a_3.a(player.context, musicId, localPath,
                            fileName);
                    player.statusText = "<font color=\"#00bf12\">" + player.context.getString(R.string.hh) + "</font>" + "  " + ","
                            + "  " + "^ _ ^";
                    Message msg = Message.obtain();
                    player.messageHandler.sendMessage(msg);
                    return;
                }
                // Without a tab, only downloads queued by checkLocalFile report completion.
                if(!notifyOnComplete) {
                    return;
                }
                player.statusText = "<font color=\"#00bf12\">" + player.context.getString(R.string.ee) + " at /SmartMusic/" + "</font>" + "  " + ","
                        + "  " + "^ _ ^";
                Message msg = Message.obtain();
                player.messageHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public final void onDownloadFailed(com.download.core.DownloadRequest downloadRequest, int errorCode, String errorMessage) {
            // A failed download is only logged; the view mark and statusText are left unchanged.
            Log.i("PlayerPro", "onDownloadFailed " + errorCode + " " + errorMessage);
        }
        @Override
        public final void onProgress(com.download.core.DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
            Log.i("PlayerPro", "onProgress  " + progress);
        }
    }

    /**
     * Posted by pause(true) and after a failed stream setup, to unmark the selected view on the
     * handler's thread.
     */
    public static final class ProResetSelectRunnable implements Runnable {

        private WeakReference<ProMusicPlayer> wr;

        public ProResetSelectRunnable(ProMusicPlayer player) {
            wr = new WeakReference<>(player);
        }

        @Override
        public final void run() {
            if(wr == null) {
                return;
            }
            ProMusicPlayer player = wr.get();
            if(player == null) {
                return;
            }
            try {
                if(player.selectedView != null) {
                    player.selectedView.setSelected(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does the same unmarking as ProResetSelectRunnable; it is posted when a song completes.
     */
    public static final class ProClearSelectRunnable implements Runnable{

        private WeakReference<ProMusicPlayer> wr;

        public ProClearSelectRunnable(ProMusicPlayer player) {
            wr = new WeakReference<>(player);
        }

        @Override
        public final void run() {
            if(wr == null) {
                return;
            }
            ProMusicPlayer player = wr.get();
            if(player == null) {
                return;
            }
            try {
                if(player.selectedView != null) {
                    player.selectedView.setSelected(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reconciles the views with pendingView. With no selection, pendingView is adopted and marked.
     * The same view already marked is unmarked, which is the pause case, and the same view
     * unmarked is marked again. A different view is unmarked and replaced by pendingView, which is
     * then marked.
     */
    public static final class ProSelectRunnable implements Runnable {

        private WeakReference<ProMusicPlayer> wr;

        public ProSelectRunnable(ProMusicPlayer player) {
            wr = new WeakReference<>(player);
        }

        @Override
        public final void run() {
            if(wr == null) {
                return;
            }
            ProMusicPlayer player = wr.get();
            if(player == null) {
                return;
            }
            try {
                if (player.selectedView == null) {
                    player.selectedView = player.pendingView;
                } else {
                    if (player.selectedView.equals(player.pendingView)) {
                        if (player.selectedView.isSelected()) {
                            player.selectedView.setSelected(false);
                            return;
                        }
                    } else {
                        player.selectedView.setSelected(false);
                        player.selectedView = player.pendingView;
                    }
                }
                player.pendingView.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
