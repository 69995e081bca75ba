/*
 * Builds a music control panel that shows the current track from a shared PlayService and passes
 * taps on to it or to music screens. When the window becomes visible, it does one of two things.
 * If MusicAppState holds no service, it starts the service and binds one second later through
 * PlayServiceConnection. If a service is already stored, it registers itself as a MusicListener at
 * once. Any other visibility cancels a pending bind, removes the listener and unbinds. After
 * binding, the service is stored in MusicAppState and, when b_2.a returns true for the two storage
 * permissions, the music list is loaded with an EdgeCallback that later runs the same listen,
 * media-button and refresh steps. Track and pause/resume callbacks refresh the title, artist,
 * cover, track count and play/pause icon, and the play mode is read through a_3.loadPlayMode and
 * cycled on tap.
 */
package com.common.tool.music;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.tool.music.activity.MusicActivity;
import com.common.tool.music.activity.SearchMusicActivity;
import com.common.tool.music.enums.PlayMode;
import com.common.tool.music.loader.AlbumArtLoader;
import com.common.tool.music.model.Music;
import com.common.tool.music.receiver.RemoteControlReceiver;
import com.common.tool.music.service.MusicListener;
import com.common.tool.music.service.PlayService;
import com.common.tool.music.service.PlayServiceCallback;
import com.common.tool.music.state.MusicAppState;
import com.fenvilin.edgelighting.R;

import java.lang.ref.WeakReference;

public class MusicEdge extends RelativeLayout implements View.OnClickListener, MusicListener {

    private TextView modeView;
    private TextView headerText;
    private TextView titleText;
    private TextView artistText;
    private TextView modeText;
    private ImageView albumArt;

    private ImageView prevButton;
    private ImageView playPauseButton;
    private ImageView nextButton;

    private RelativeLayout localContainer;
    private RelativeLayout onlineContainer;
    private RelativeLayout searchContainer;
    private RelativeLayout modeContainer;

    private TextView localCountText;
    private TextView onlineCountText;
    private TextView searchCountText;

    private RelativeLayout nextContainer;
    private RelativeLayout playPauseContainer;
    private RelativeLayout prevContainer;
    private LinearLayout titleLayout;

    /**
     * Every use clears this handler before posting, so at most the one delayed bind is ever queued
     * on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView nameText;
    private TextView subtitleText;
    private TextView durationText;
    /**
     * This field and audioManager are reassigned on every registerMediaButton call.
     */
    private ComponentName mediaButtonReceiver;
    private AudioManager audioManager;
    /**
     * Assigned only inside the delayed bind, so it stays null when the service already existed;
     * the teardown branch unbinds only when it is non-null.
     */
    ServiceConnection serviceConnection;

    /**
     * Receives the result of the delayed bindService call made in onWindowVisibilityChanged.
     */
    final class PlayServiceConnection implements ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast requires the binder to be PlayService's own PlayServiceBinder.
            PlayService service = ((PlayService.PlayServiceBinder) binder).getService();
            // Stored first so that getPlayService callers, EdgeCallback included, find the service
            // when the list load reports back.
            MusicAppState.setPlayService(service);
            String perm = Manifest.permission.READ_EXTERNAL_STORAGE;
            String perm2 = Manifest.permission.WRITE_EXTERNAL_STORAGE;

            // The list is loaded only when b_2.a returns true for both storage permissions; the
            // callback holds this view weakly.
            if (com.github.dfqin.grantor.b_2.a(getContext(), new String[]{perm, perm2})) {
                service.loadMusicList(new EdgeCallback(MusicEdge.this));
            } else {
                // In this branch the service is told to quit and no listener is registered for
                // this view.
                service.quit();
            }
        }

        /**
         * Nothing is cleared here; the service set in onServiceConnected stays in MusicAppState.
         */
        @Override
        public final void onServiceDisconnected(ComponentName arg0) {
        }
    }


    public MusicEdge(Context context) {
        super(context);
    }

    /**
     * Fields stay null until onFinishInflate assigns them.
     */
    public MusicEdge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicEdge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // k0 and j8 are looked up for the padding step only; k0 is fetched again below as fay.
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.k0);
        RelativeLayout layout1 = (RelativeLayout) this.findViewById(R.id.j8);

        // With the flag set, k0 gets navBarHeightPx bottom padding. j8 grows by navBarHeightPx in height,
        // and its bottom padding is navBarHeightPx plus 8 dp.
        if(EdgeWallpaperUtils.hasNavigationBar) {
            layout.setPadding(0, 0,  0, EdgeWallpaperUtils.navBarHeightPx);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout1.getLayoutParams();
            // The 77 dp base goes through lottie's a_2.dpToPx, while the 8 dp padding below goes
            // through EdgeWallpaperUtils.dpToPx.
            params.height = com.airbnb.lottie.e.a_2.dpToPx(77) + EdgeWallpaperUtils.navBarHeightPx;
            layout1.setLayoutParams(params);

            layout1.setPadding(0, 0,  0, EdgeWallpaperUtils.navBarHeightPx + EdgeWallpaperUtils.dpToPx(getContext(), 8));
        }

        titleLayout = (LinearLayout)this.findViewById(R.id.rg);
        LinearLayout fay = (LinearLayout)this.findViewById(R.id.k0);
        headerText = (TextView)this.findViewById(R.id.j7);
        // The title view id comes from the support library's R class, not the app's.
        titleText = (TextView)this.findViewById(android.support.v4.R.id.title);
        artistText = (TextView)this.findViewById(R.id.bo);
        albumArt = (ImageView)this.findViewById(R.id.b6);
        prevButton = (ImageView)this.findViewById(R.id.a0x);
        playPauseButton = (ImageView)this.findViewById(R.id.a0t);
        nextButton = (ImageView)this.findViewById(R.id.z2);
        nextContainer = (RelativeLayout)this.findViewById(R.id.z1);
        playPauseContainer = (RelativeLayout)this.findViewById(R.id.a0s);
        prevContainer = (RelativeLayout)this.findViewById(R.id.a0w);

        localContainer = (RelativeLayout)this.findViewById(R.id.e9);
        onlineContainer = (RelativeLayout)this.findViewById(R.id.e_);
        searchContainer = (RelativeLayout)this.findViewById(R.id.ea);
        modeContainer = (RelativeLayout)this.findViewById(R.id.eb);

        localCountText = (TextView)this.findViewById(R.id.a7a);
        onlineCountText = (TextView)this.findViewById(R.id.a7b);
        searchCountText = (TextView)this.findViewById(R.id.a7c);

        nameText = (TextView)this.findViewById(R.id.va);
        subtitleText = (TextView)this.findViewById(R.id.vb);
        durationText = (TextView)this.findViewById(R.id.vc);
        // Both fields are found under vd, so they are the same view and it gets the click listener
        // twice.
        modeText = (TextView)this.findViewById(R.id.vd);
        modeView = (TextView)this.findViewById(R.id.vd);

        // Every view below routes to onClick, which dispatches on view id; the artist text (bo)
        // and fay (k0) have no case there, so tapping them does nothing.
        localContainer.setOnClickListener(this);
        onlineContainer.setOnClickListener(this);
        searchContainer.setOnClickListener(this);
        modeContainer.setOnClickListener(this);

        localCountText.setOnClickListener(this);
        onlineCountText.setOnClickListener(this);
        searchCountText.setOnClickListener(this);

        titleLayout.setOnClickListener(this);
        fay.setOnClickListener(this);

        headerText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        albumArt.setOnClickListener(this);

        prevButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextContainer.setOnClickListener(this);
        playPauseContainer.setOnClickListener(this);
        prevContainer.setOnClickListener(this);

        modeView.setOnClickListener(this);

        // Sets the mode label and icon right away from the stored mode.
        updateModeIcon();

        // All colors come from EdgeWallpaperUtils.pendingResultCode; if one of these views is
        // null, the exception ends the block and the views after it keep their layout colors.
        try {
            titleText.setTextColor(EdgeWallpaperUtils.pendingResultCode);
            artistText.setTextColor(EdgeWallpaperUtils.pendingResultCode);
            nameText.setTextColor(EdgeWallpaperUtils.pendingResultCode);
            localCountText.setTextColor(EdgeWallpaperUtils.pendingResultCode);
            subtitleText.setTextColor(EdgeWallpaperUtils.pendingResultCode);
            durationText.setTextColor(EdgeWallpaperUtils.pendingResultCode);
            modeText.setTextColor(EdgeWallpaperUtils.pendingResultCode);
            headerText.setTextColor(EdgeWallpaperUtils.pendingResultCode);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    protected void finalize()
            throws Throwable {
        super.finalize();
    }

    @Override
    protected void onAttachedToWindow() {
        // No registration happens here; onWindowVisibilityChanged handles binding and the
        // listener.
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // A fresh WeakReference wrapping this view is passed; whether it matches the one added
            // earlier is decided inside removeListener, and any exception is only printed.
            MusicAppState.getPlayService().removeListener(new WeakReference<>(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This callback, onPlaybackProgress and onPlaylistChanged do nothing in this view.
     */
    @Override
    public final void onBufferingProgress(int percent) {
    }

    @Override
    public final void onPlaybackProgress(int progress) {
    }

    @Override
    public final void onPlaylistChanged() {
    }

    @Override
    public final void onMusicChanged(Music music) {
        // A null track leaves every field as it was.
        if (music == null) {
            return;
        }

        // Cover, title and artist are set first; the split below may overwrite title and artist.
        Bitmap bitmap = AlbumArtLoader.getInstance().getCover(music);
        this.albumArt.setImageBitmap(bitmap);
        this.titleText.setText(music.getTitle());
        this.artistText.setText(music.getArtist());

        try {
            String text1 = music.getTitle();

            // The split below runs only when the string from artistAndAlbum is empty.
            String mp = android.arch.lifecycle.a_2.a_3.artistAndAlbum(music.getArtist(), music.getAlbum());

            // Without artist info, a title like "Artist - Title" is split into both fields
            if(TextUtils.isEmpty(mp) && !TextUtils.isEmpty(text1) && text1.contains("-") && text1.split("-").length >= 2) {
                // "Foo - Bar" splits into "Foo " and " Bar", giving title "Bar" and artist "Foo";
                // with "A - B - C" the " C" part is dropped; "Song-" splits into one element, so
                // the length check skips it.
                this.titleText.setText(text1.split("-")[1].trim());
                this.artistText.setText(text1.split("-")[0].trim());
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            // Preparing counts as playing, so the pause icon shows while isPreparing is true.
            if (MusicAppState.getPlayService().isPlaying() || MusicAppState.getPlayService().isPreparing()) {
                this.playPauseButton.setImageResource(R.drawable.music_edge_ic_pause);
            } else {
                this.playPauseButton.setImageResource(R.drawable.music_edge_ic_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The size is followed by a space and string bu; with 12 tracks the text is "12 " plus
        // that string. This line sits outside any try, so an exception here leaves the method.
        this.localCountText.setText(MusicAppState.getMusicList().size() + " " + getContext().getString(R.string.bu));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // INVISIBLE and GONE both take the teardown branch.
        if (visibility == View.VISIBLE) {
            // With no stored service, the service must be started and bound; otherwise the
            // existing one is reused at once.
            if (MusicAppState.getPlayService() == null) {
                 // The cast on the next line requires the context to be an Activity; volume keys
                 // then adjust the music stream.
                 PlayService.start(getContext());
                 ((Activity)getContext()).setVolumeControlStream(AudioManager.STREAM_MUSIC);

                 // Clearing first keeps a single delayed bind queued when visibility flips
                 // quickly.
                 mainHandler.removeCallbacksAndMessages(null);
                 // The bind runs 1000 ms after the start request; if the window is hidden first,
                 // the teardown branch removes it before it runs.
                 mainHandler.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         Intent intent = new Intent();
                         intent.setClass(getContext(), PlayService.class);
                         // A new connection per bind, kept so the teardown branch can unbind
                         // exactly this one.
                         serviceConnection = new PlayServiceConnection();
                         getContext().bindService(intent, serviceConnection, 1);
                     }
                 }, 1000);

            } else {
                try {
                    // Same three steps as EdgeCallback.onResult: listen, register media buttons,
                    // then refresh from the playing track.
                    MusicAppState.getPlayService().addListener(new WeakReference<>((MusicListener)this));
                    registerMediaButton();
                    onMusicChanged(MusicAppState.getPlayService().getPlayingMusic());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs on both visible paths, so the mode label matches the latest loadPlayMode value.
            updateModeIcon();
        } else {
            // Removes a bind that is still waiting on the handler.
            mainHandler.removeCallbacksAndMessages(null);
            try {
                MusicAppState.getPlayService().removeListener(new WeakReference<>((MusicListener)this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if(serviceConnection != null)
                    getContext().unbindService(serviceConnection);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same icon rule as onMusicChanged, applied without touching the track fields.
     */
    @Override
    public final void onPlaybackPaused() {
        try {
            if (MusicAppState.getPlayService().isPlaying() || MusicAppState.getPlayService().isPreparing()) {
                this.playPauseButton.setImageResource(R.drawable.music_edge_ic_pause);
            } else {
                this.playPauseButton.setImageResource(R.drawable.music_edge_ic_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPlaybackResumed() {
        // The icon follows the service's isPlaying and isPreparing state, not which callback
        // fired.
        try {
            if (MusicAppState.getPlayService().isPlaying() || MusicAppState.getPlayService().isPreparing()) {
                this.playPauseButton.setImageResource(R.drawable.music_edge_ic_pause);
            } else {
                this.playPauseButton.setImageResource(R.drawable.music_edge_ic_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and holding only a WeakReference, so a pending list load does not keep this view
     * reachable.
     */
    static final class EdgeCallback implements PlayServiceCallback {
        private WeakReference<MusicEdge> edgeRef;

        public EdgeCallback(MusicEdge edge) {
            edgeRef = new WeakReference<>(edge);
        }

        @Override
        public final void onResult(Object result) {
            MusicEdge edge = (MusicEdge) edgeRef.get();
            // If the view has been collected, the result is dropped.
            if (edge == null) {
                return;
            }

            try {
                // MusicEdge.getPlayService reads the service stored by onServiceConnected.
                MusicEdge.getPlayService().addListener(new WeakReference<MusicListener>(edge));
                edge.registerMediaButton();
                edge.onMusicChanged(MusicEdge.getPlayService().getPlayingMusic());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after each addListener. Media button events go to RemoteControlReceiver in this app's
     * package, using the AudioManager from the application context.
     */
    private void registerMediaButton() {
        audioManager = (AudioManager)getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mediaButtonReceiver = new ComponentName(getContext().getPackageName(), RemoteControlReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
    }

    /**
     * Returns whatever MusicAppState holds at the time; EdgeCallback uses it.
     */
    public static PlayService getPlayService() {
        return MusicAppState.getPlayService();
    }

    /**
     * Dispatches on the tapped view's id. After each action, a_3.a is called with "Music Edge",
     * "control" and an action label inside its own try, so an exception there is only printed.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        // The flag applies to the cases that reuse this intent; the search case builds its own
        // Intent without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        switch (v.getId()) {
            case R.id.a0s:
            case R.id.a0t: {
                try {
                    // This handler does not touch the icon; onPlaybackPaused and onPlaybackResumed
                    // set it when they are called.
                    MusicAppState.getPlayService().playPause();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                try {
                    android.arch.lifecycle.a_2.a_3.a("Music Edge", "control", "PlayPause");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.a7a:
            case R.id.e9: {
                intent.setClass(getContext(), MusicActivity.class);
                // The which extra is 0 only here; every other MusicActivity case passes 1.
                intent.putExtra("which", 0);
                getContext().startActivity(intent);


                try {
                    android.arch.lifecycle.a_2.a_3.a("Music Edge", "control", "Local");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.a7b:
            case R.id.e_: {
                intent.setClass(getContext(), MusicActivity.class);
                intent.putExtra("which", 1);
                getContext().startActivity(intent);


                try {
                    android.arch.lifecycle.a_2.a_3.a("Music Edge", "control", "Online");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.a7c:
            case R.id.ea: {
                getContext().startActivity(new Intent(getContext(), SearchMusicActivity.class));

                try {
                    android.arch.lifecycle.a_2.a_3.a("Music Edge", "control", "Search");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.eb:
            case R.id.vd:
                case R.id.a7d: {
                // The cycle is LOOP, SHUFFLE, SINGLE, then LOOP again, so a stored SHUFFLE becomes
                // SINGLE; a mode matching none of the cases is saved back unchanged.
                PlayMode mode = PlayMode.fromValue(android.arch.lifecycle.a_2.a_3.loadPlayMode());
                PlayMode nextPlayMode = mode;
                switch (mode)
                {
                case LOOP:
                    nextPlayMode = PlayMode.SHUFFLE;
                    break;
                case SHUFFLE:
                    nextPlayMode = PlayMode.SINGLE;
                    break;
                case SINGLE:
                    nextPlayMode = PlayMode.LOOP;
                    break;
                }
                android.arch.lifecycle.a_2.a_3.savePlayMode(nextPlayMode.getValue());
                // The icon is read back through a_3.loadPlayMode after storing, so it reflects whatever was
                // saved.
                updateModeIcon();

                try {
                    android.arch.lifecycle.a_2.a_3.a("Music Edge", "control", "SwitchMode");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.z1:
            case R.id.z2: {
                try {
                    MusicAppState.getPlayService().next();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                try {
                    android.arch.lifecycle.a_2.a_3.a("Music Edge", "control", "Next");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.a0w:
            case R.id.a0x: {
                try {
                    MusicAppState.getPlayService().prev();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    android.arch.lifecycle.a_2.a_3.a("Music Edge", "control", "Prev");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            // Title, cover and rg taps open MusicActivity with which 1 and the "Online" label, the
            // same as the online entry.
            case R.id.rg:
            case R.id.b6:
            case android.support.v4.R.id.title:
            case R.id.ki: {
                intent.setClass(getContext(), MusicActivity.class);
                intent.putExtra("which", 1);
                getContext().startActivity(intent);

                try {
                    android.arch.lifecycle.a_2.a_3.a("Music Edge", "control", "Online");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            // Header taps also open MusicActivity with which 1, but with the "EnterMusic" label.
            case R.id.j7:
            case R.id.j8:
                intent.setClass(getContext(), MusicActivity.class);
                intent.putExtra("which", 1);
                getContext().startActivity(intent);

                try {
                    android.arch.lifecycle.a_2.a_3.a("Music Edge", "control", "EnterMusic");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Called from onFinishInflate and on each visible transition; the null check skips calls made
     * before modeText is assigned.
     */
    private void updateModeIcon() {
        if(modeText == null) {
            return;
        }

        // A mode outside the three cases leaves the label and icon unchanged.
        PlayMode mode = PlayMode.fromValue(android.arch.lifecycle.a_2.a_3.loadPlayMode());
        switch (mode)
        {
            case LOOP:
                modeText.setText(R.string.sa);
                // setCompoundDrawables needs bounds set beforehand, so each case sizes the
                // drawable to its minimum width and height; the icon goes on the right.
                Drawable dTop = getResources().getDrawable(R.drawable.ic_list_repeat);
                dTop.setBounds(0, 0, dTop.getMinimumWidth(), dTop.getMinimumHeight());
                modeText.setCompoundDrawables(null, null, dTop, null);
                break;
            case SHUFFLE:
                modeText.setText(R.string.sf);
                dTop = getResources().getDrawable(R.drawable.ic_list_shuffle);
                dTop.setBounds(0, 0, dTop.getMinimumWidth(), dTop.getMinimumHeight());
                modeText.setCompoundDrawables(null, null, dTop, null);
                break;
            case SINGLE:
                modeText.setText(R.string.sd);
                dTop = getResources().getDrawable(R.drawable.ic_one_shot);
                dTop.setBounds(0, 0, dTop.getMinimumWidth(), dTop.getMinimumHeight());
                modeText.setCompoundDrawables(null, null, dTop, null);
                break;
        }
    }
}
