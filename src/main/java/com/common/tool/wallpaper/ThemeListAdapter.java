/*
 * Binds each Category2 into an item view: a label parsed from the '#'-separated category name, a
 * thumbnail loaded with GlideUtil, and a native ad from NavigationDrawerMain's queue when ads are
 * on and the item is local. When showSongOptions is false, it also wires tap handlers for playing,
 * downloading and a set-as options dialog. Those handlers store the button, encoded file name and
 * full URL in the shared fields playButton, songName and songPath. They then start a
 * PlaybackThread, DownloadThread or (through the dialog listeners) ActionThread, which reads the
 * fields back through a weak reference and hands them to MusicPlayer2. Access is decided by
 * UnlockManager unless EdgeWallpaperUtils.ratingShown is set, and release drops the references so
 * later threads find no player and do nothing.
 */
package com.common.tool.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.tool.glide.GlideUtil;
import com.common.tool.player.MusicPlayer2;
import com.common.tool.unlock.UnlockManager;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ThemeListAdapter extends ArrayAdapter<Category2> {
    /**
     * Width in pixels of the thumbnail, ad container and menu layout; each height is width times
     * 1.2, so 250 gives 300.
     */
    private int itemSize;
    /**
     * When false, getView sets hideOptions and wires the play, download and options handlers.
     */
    private boolean showSongOptions = true;
    private List<Category2> items;
    /**
     * Ads are only bound for items whose isLocal() is true, and only while this is set.
     */
    public boolean adsEnabled = false;

    /**
     * Package-visible so the listener classes can start activities from it; release sets it to
     * null.
     */
    Activity activity;

    /**
     * Holds the item being bound during one getView call; other methods do not read it.
     */
    private Category2 currentItem;
    /**
     * songName, songPath and asRingtone are written on the UI thread and read later by the worker
     * threads when they run, so the most recent tap's values are the ones used.
     */
    private String songName;
    private String songPath;
    private boolean asRingtone;

    private MusicPlayer2 musicPlayer;

    public ThemeListAdapter(Activity activity, int resourceId, List<Category2> items, int sizeOfData, boolean showSongOptions, MusicPlayer2 musicPlayer) {
        super(activity, R.layout.fo, items);
        this.activity = activity;
        this.itemSize = sizeOfData;
        this.items = items;
        this.showSongOptions = showSongOptions;
        this.musicPlayer = musicPlayer;
        // fileChecker is only created when ratingShown is false, and every use of it in the click
        // handlers sits behind the same ratingShown check.
        if( ! EdgeWallpaperUtils.ratingShown ) {
            fileChecker = UnlockManager.getInstance(activity.getApplicationContext());
        }
    }

    public final android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        ItemViewHolder holder;
        View itemView;

        // A new view gets a fresh holder stored as its tag; a recycled view keeps its holder,
        // including any ad already loaded into it.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.fo, null);
            holder = new ItemViewHolder();
            itemView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
            itemView = convertView;
        }

        // Initialize flags
        holder.isPremium = false;
        // Both flags are reset because a recycled holder still carries the values from its
        // previous item.
        holder.hideOptions = false;

        // An out-of-range position, or a null list after release, returns the view without binding
        // it.
        if (items == null || position + 1 > items.size()) {
            return itemView;
        }

        // isPremium marks items that may show a native ad.
        if (items != null && position < items.size() && items.get(position) != null && items.get(position).isLocal()) {
            holder.isPremium = true;
        } else {
            holder.isPremium = false;
        }

        if (!showSongOptions) {
            holder.hideOptions = true;
        } else {
            holder.hideOptions = false;
        }

        currentItem = items.get(position);

        // Child views are looked up again on every bind, so the holder always points at this
        // view's children.
        holder.label = (TextView) itemView.findViewById(R.id.ye);
        holder.label.setVisibility(View.VISIBLE);
        holder.label.setText("");

        holder.thumbnail = (ImageView) itemView.findViewById(R.id.qy);
        holder.thumbnail.setVisibility(View.VISIBLE);
        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The checks are case-sensitive, so "newTheme..." does not match the "Theme" branch and
        // reaches its own branch.
        if (currentItem.getCatName().toString().startsWith("Theme")) {
            // For "Theme#Ocean" the split gives ["Theme", "Ocean"] and the label is "Ocean"; with
            // no '#' the full name is shown.
            String[] value = currentItem.getCatName().toString().split("#");
            if (value != null && value.length >= 2 && value[1] != null)
            {
                holder.label.setText(value[1]);
            }
            else
            {
                holder.label.setText(currentItem.getCatName().toString());
            }
        } else if (currentItem.getCatName().toString().startsWith("newTheme")) {
            // For "newTheme#x#Blue Sky" the label is the third part, "Blue Sky".
            String[] value = currentItem.getCatName().toString().split("#");
            if (value != null && value.length >= 3 && value[2] != null)
            {
                holder.label.setText(value[2]);
            }
            else
            {
                holder.label.setText(currentItem.getCatName().toString());
            }
        } else if (currentItem.getCatName().toString().startsWith("ring")) {
            // For "ring#a#Morning_Bell#bell#true" the label is "Morning Bell", with underscores
            // shown as spaces.
            String[] value = currentItem.getCatName().toString().split("#");
            if (value != null && value.length >= 3 && value[2] != null)
            {
                holder.label.setText(value[2].replace("_", " "));
            }
            else
            {
                holder.label.setText(currentItem.getCatName().toString().replace("_", " "));
            }
        } else if (currentItem.getCatName().toString().startsWith("notification")) {
            String[] value = currentItem.getCatName().toString().split("#");
            if (value != null && value.length >= 3 && value[2] != null)
            {
                holder.label.setText(value[2].replace("_", " "));
            }
            else
            {
                holder.label.setText(currentItem.getCatName().toString().replace("_", " "));
            }
        } else {
            holder.label.setText(currentItem.getCatName().toString());
        }

        // For example, itemSize 200 gives a 200 by 240 thumbnail.
        FrameLayout.LayoutParams paramsLine = new FrameLayout.LayoutParams(itemSize, (int) (itemSize * 1.2F));
        holder.thumbnail.setLayoutParams(paramsLine);

        // Load image
        GlideUtil.getInstance();
        // With no image name the load is skipped, and a recycled thumbnail keeps whatever it
        // showed before.
        if (currentItem.getCatImage() != null) {
            GlideUtil.loadImage(JniUtils.getSERVERIMAGEUPFOLDERCATEGORY() + currentItem.getCatImage(), holder.thumbnail);
        }

        if (holder.isPremium && adsEnabled) {
            // A holder that already has an ad keeps its existing ad view inside the container;
            // only the label is cleared.
            if (holder.adContainer != null && holder.adLoaded) {
                // Reuse existing ad if already loaded
                try {
                    if (holder.nativeAd != null) {
                        holder.label.setText("");
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                // Load new ad
                holder.adContainer = (FrameLayout) itemView.findViewById(R.id.au);

                FrameLayout.LayoutParams paramsMain = new FrameLayout.LayoutParams(itemSize, (int) (itemSize * 1.2F));
                holder.adContainer.setLayoutParams(paramsMain);
                // Clears whatever the recycled container held before the new ad view is added.
                holder.adContainer.removeAllViews();

                try {
                    final FrameLayout adsHolder = holder.adContainer;

                    try {
                        if (activity instanceof NavigationDrawerMain) {
                            // The queue belongs to the activity and is locked while checked and
                            // polled, so two binds cannot take the same ad.
                            synchronized (((NavigationDrawerMain) activity).nativeAdQueue) {
                                if (!((NavigationDrawerMain) activity).nativeAdQueue.isEmpty()) {
                                    // Each ad is taken out of the queue and then belongs to this
                                    // holder.
                                    NativeAd ad = ((NavigationDrawerMain) activity).nativeAdQueue.poll();
                                    if (ad != null) {
                                        final Activity context = activity;
                                        final String image = JniUtils.getSERVERIMAGEUPFOLDERCATEGORY()
                                                + currentItem.getCatImage().toString();

                                        // All of this in try-catch
                                        try {
                                            adsHolder.setVisibility(View.VISIBLE);
                                            // Detaches the ad from any views it was registered
                                            // with before it is registered with the new layout.
                                            ad.unregisterView();

                                            LinearLayout adView = (LinearLayout) LayoutInflater.from(context)
                                                    .inflate(R.layout.dc, adsHolder, false);

                                            // -1 is MATCH_PARENT on both sides, and gravity 17 is
                                            // Gravity.CENTER.
                                            FrameLayout.LayoutParams layoutAdParams = new FrameLayout.LayoutParams(-1, -1);

                                            layoutAdParams.gravity = 17;

                                            adsHolder.addView(adView, layoutAdParams);

                                            LinearLayout adChoicesContainer = (LinearLayout) adView
                                                    .findViewById(R.id.ak);

                                            AdChoicesView adChoicesView = new AdChoicesView(context, ad,
                                                    true);
                                            // The ad-choices view goes in at index 0, before the
                                            // container's other children.
                                            adChoicesContainer.addView(adChoicesView, 0);

                                            // Get references to native ad views
                                            AdIconView imageView = (AdIconView) adView.findViewById(R.id.yl);
                                            TextView adTitleView = (TextView) adView.findViewById(R.id.yq);
                                            MediaView adMediaView = (MediaView) adView.findViewById(R.id.yn);
                                            TextView adSocialContextView = (TextView) adView.findViewById(R.id.yo);
                                            TextView adBodyView = (TextView) adView.findViewById(R.id.yg);
                                            TextView adSponsoredLabelView = (TextView) adView.findViewById(R.id.yp);
                                            Button adCallToActionView = (Button) adView.findViewById(R.id.yh);

                                            // Set ad data
                                            adTitleView.setText(ad.getAdvertiserName());
                                            adBodyView.setText(ad.getAdBodyText());
                                            adSocialContextView.setText(ad.getAdSocialContext());
                                            adCallToActionView.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                                            adCallToActionView.setText(ad.getAdCallToAction());
                                            adSponsoredLabelView.setText(ad.getSponsoredTranslation());

                                            // Taps on any of these views are reported to the ad as
                                            // clicks.
                                            List<View> clickables = new ArrayList<>();
                                            clickables.add(adTitleView);
                                            clickables.add(adBodyView);
                                            clickables.add(adSocialContextView);
                                            clickables.add(adCallToActionView);
                                            clickables.add(adMediaView);
                                            clickables.add(imageView);

                                            ad.registerViewForInteraction(adView, adMediaView, imageView,
                                                    clickables);
                                        } catch (Exception e) {
                                            // If any step of filling in the ad fails, the
                                            // container is hidden instead of showing a partial ad.
                                            adsHolder.setVisibility(View.GONE);
                                            ThrowableExtension.printStackTrace(e);
                                        }

                                        // Save ad reference
                                        holder.adLoaded = true;
                                        holder.nativeAd = ad;
                                    }
                                } else {
                                    ((NavigationDrawerMain) activity).loadNativeAds();
                                }
                            }
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } else {
            // Items without an ad still get the container sized and emptied; the field is then
            // cleared so a later premium bind looks it up again and loads a new ad.
            holder.adContainer = (FrameLayout) itemView.findViewById(R.id.au);
            FrameLayout.LayoutParams paramsMain = new FrameLayout.LayoutParams(itemSize, (int) (itemSize * 1.2F));
            holder.adContainer.setLayoutParams(paramsMain);
            holder.adContainer.removeAllViews();
            holder.adContainer = null;
        }

        // hideOptions is true exactly when showSongOptions was false, so this is where the menu
        // and its handlers are set up.
        if (holder.hideOptions) {
            try {
                holder.menuLayout = (RelativeLayout) itemView.findViewById(R.id.h4);
                holder.menuLayout.setVisibility(View.VISIBLE);

                FrameLayout.LayoutParams paramsLayout = new FrameLayout.LayoutParams(itemSize, (int) (itemSize * 1.2F));
                holder.menuLayout.setLayoutParams(paramsLayout);

                String songNameTmp = "";
                String categoryInfo = currentItem.getCatName().toString();

                boolean isFree = true;
                // For "ring#a#Bell_One#bell1#true", songNameTmp becomes "bell1" and isFree becomes
                // false; parseBoolean gives false for anything except "true" in any case, so other
                // values leave isFree true.
                if (categoryInfo != null && categoryInfo.startsWith("ring")) {
                    String[] value = categoryInfo.split("#");

                    if (value != null && value.length >= 5 && value[4] != null) {
                        isFree = !Boolean.parseBoolean(value[4]);
                    }

                    if (value != null && value.length >= 4 && value[3] != null) {
                        songNameTmp = value[3];
                    }
                }

                if (categoryInfo != null && categoryInfo.startsWith("notification")) {
                    String[] value = categoryInfo.split("#");

                    if (value != null && value.length >= 5 && value[4] != null) {
                        isFree = !Boolean.parseBoolean(value[4]);
                    }

                    if (value != null && value.length >= 4 && value[3] != null) {
                        songNameTmp = value[3];
                    }
                }

                // fileName is the JniUtils.getSERVERIMAGEUPFOLDERCATEGORY() prefix plus the
                // category name plus ".mp3", with '#' as "%23"; "ring#a#b" gives the prefix
                // followed by "ring%23a%23b.mp3".
                String tmp = (JniUtils.getSERVERIMAGEUPFOLDERCATEGORY() + currentItem.getCatName().toString()
                        + ".mp3");
                final String fileName = tmp.replace("#", "%23");

                String tmp2 = (currentItem.getCatName().toString() + ".mp3");
                // songName is the same encoded name without the prefix.
                final String songName = tmp2.replace("#", "%23");

                final ImageView btn_Play = (ImageView) itemView.findViewById(R.id.rw);

                final RelativeLayout btn_Download = (RelativeLayout) itemView.findViewById(R.id.ie);
                final RelativeLayout btnAction = (RelativeLayout) itemView.findViewById(R.id.a5e);

                // Each anonymous handler gets its own final copies of the parsed name and flag.
                final String songNameA = songNameTmp;
                final boolean isFreeA = isFree;
                itemView.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        // A tap on the whole item always plays; the access result only travels on
                        // as startPlayback's last argument, which becomes asRingtone for
                        // playMusic.
                        boolean allow = EdgeWallpaperUtils.ratingShown ? true : fileChecker.readFlag(songNameA, isFreeA);
                        startPlayback(btn_Play, songName, fileName, allow);
                    }
                });

                final String songNameB = songNameTmp;
                final boolean isFreeB = isFree;
                btn_Download.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        boolean allow = EdgeWallpaperUtils.ratingShown ? true : fileChecker.readFlag(songNameB, isFreeB);
                        // The download goes ahead when access is granted or buyRing returns true;
                        // otherwise the tap does nothing.
                        if (!allow && !fileChecker.buyRing(songNameB)) {
                            return;
                        }
                        startDownload(btn_Play, songName, fileName);
                    }
                });

                final String songNameC = songNameTmp;
                final boolean isFreeC = isFree;
                btnAction.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        boolean allow = EdgeWallpaperUtils.ratingShown ? true : fileChecker.readFlag(songNameC, isFreeC);
                        // Uses the same gate as the download button, so the options dialog opens
                        // only for allowed or bought items.
                        if (!allow && !fileChecker.buyRing(songNameC)) {
                            return;
                        }
                        showOptionsDialog(btn_Play, songName, fileName);
                    }
                });
            } catch (Exception e) {
                // Errors while wiring are only logged, and the view is still returned.
                ThrowableExtension.printStackTrace(e);
            }
        }

        return itemView;
    }

    /**
     * Uses getContext(), the activity passed to the superclass constructor, rather than the
     * activity field that release clears.
     */
    public final void notifyItemAction() {
        if (getContext() instanceof NavigationDrawerMain) {
            ((NavigationDrawerMain) getContext()).onItemAction();
        }
    }

    /**
     * Shared with the worker threads; set by startPlayback, startDownload and showOptionsDialog.
     */
    private ImageView playButton;
    /**
     * Package-visible so the dialog listener classes can dismiss it.
     */
    AlertDialog optionsDialog = null;
    /**
     * Created only when ratingShown is false, and set to null by release.
     */
    private UnlockManager fileChecker;

    /**
     * getView passes the encoded file name as localPath and the full URL as iconPath.
     */
    public final void showOptionsDialog(ImageView setFile, String localPath, String iconPath) {
        ((NavigationDrawerMain) activity).requestStoragePermission(
                () -> {
                    // On API 23 and up without permission to write system settings, this opens the
                    // system screen for granting it under request code 1234 and returns without
                    // showing the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getContext())) {
                        try {
                            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                            activity.startActivityForResult(intent, 1234);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        return;
                    }

                    // These fields are stored only once the check passes, and the dialog's
                    // listeners then read them through this adapter.
                    playButton = setFile;
                    songName = localPath;
                    songPath = iconPath;

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();

                    View view = inflater.inflate(R.layout.hs, null);
                    builder.setView(view);

                    // An older dialog still showing is closed before the field is replaced, since
                    // the listeners always dismiss whichever dialog the field holds.
                    if (optionsDialog != null && optionsDialog.isShowing()) optionsDialog.dismiss();

                    optionsDialog = builder.create();
                    // The dialog is not shown while the activity is finishing, but its buttons are
                    // still wired.
                    if (!activity.isFinishing()) {
                        optionsDialog.show();
                    }

                    // Button R.id.ay runs option 4, z8 option 2, gl the contact picker with the
                    // file name, and ba option 1.
                    view.findViewById(R.id.ay).setOnClickListener(new DialogOption4Listener(this));
                    view.findViewById(R.id.z8).setOnClickListener(new DialogOption2Listener(this));
                    view.findViewById(R.id.gl).setOnClickListener(new ContactPickListener(this, localPath));
                    view.findViewById(R.id.ba).setOnClickListener(new DialogOption1Listener(this));
                },
                NoOpPermissionCallback.INSTANCE,
                NoOpPermissionFallback.INSTANCE,
                false,
                true
        );
    }

    /**
     * The lambda is handed to requestStoragePermission together with the two no-op Runnables and
     * both flags.
     */
    public final void startDownload(ImageView imgSetAs, String localPath, String iconPath) {
        // Request storage access before downloading
        ((NavigationDrawerMain) activity).requestStoragePermission(
                () -> {
                    playButton = imgSetAs;
                    songName = localPath;
                    songPath = iconPath;
                    // DownloadThread reads the fields stored just above, and notifyItemAction runs
                    // at once instead of waiting for the download.
                    new DownloadThread(this).start();
                    notifyItemAction();
                },
                NoOpStorageCallback.INSTANCE,
                NoOpStorageFallback.INSTANCE,
                false,
                true
        );
    }

    /**
     * Playback needs no storage-permission request; the fields are set before the thread starts so
     * that it reads these values.
     */
    public final void startPlayback(ImageView imgSetAs, String localPath, String iconPath, boolean asRingtone) {
        playButton = imgSetAs;
        songName = localPath;
        songPath = iconPath;
        this.asRingtone = asRingtone;
        new PlaybackThread(this).start();
    }

    /**
     * Runs on a PlaybackThread, and does nothing unless the player and all three stored values are
     * present.
     */
    public final void runPlayback() {
        try {
            if (musicPlayer != null && playButton != null && songName != null && songPath != null) {
                musicPlayer.playMusic(playButton, songName, songPath, asRingtone);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Drops the activity, list and player references. Threads started earlier then find musicPlayer
     * null and do nothing.
     */
    public final void release() {
        // With items null, getView returns views unbound.
        items = null;
        activity = null;
        currentItem = null;

        try {
            if (musicPlayer != null) {
                musicPlayer.release();
                musicPlayer = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // musicPlayer is null here either way, including when release() above threw.
        musicPlayer = null;
        optionsDialog = null;

        fileChecker = null;

        // Release strong references...
        playButton = null;
    }

    /**
     * Stored as each item view's tag, so its fields, including adLoaded and nativeAd, outlive a
     * single bind and follow the view as it is recycled.
     */
    public final class ItemViewHolder {
        public TextView label;
        public ImageView thumbnail;
        public FrameLayout adContainer;
        public boolean adLoaded = false;
        public boolean isPremium = false;
        public boolean hideOptions = false;
        public RelativeLayout menuLayout;
        public NativeAd nativeAd = null;
    }

    /**
     * Holds the adapter through a WeakReference, so a pending download does not keep it alive; if
     * it has been collected, run returns at once.
     */
    public static final class DownloadThread extends Thread {
        private WeakReference<ThemeListAdapter> ownerRef;

        public DownloadThread(ThemeListAdapter owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            if (ownerRef == null) return;
            ThemeListAdapter owner = ownerRef.get();
            if (owner == null) return;

            try {
                if (owner.musicPlayer != null && owner.playButton != null && owner.songName != null && owner.songPath != null) {
                    // Passes the stored file name and URL to checkLocalFile with true as the third
                    // argument, and only logs any error.
                    owner.musicPlayer.checkLocalFile(owner.songName, owner.songPath, true);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Holds the adapter weakly and delegates to runPlayback, which performs its own null checks.
     */
    public static final class PlaybackThread extends Thread {
        private WeakReference<ThemeListAdapter> ownerRef;

        public PlaybackThread(ThemeListAdapter owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            if (ownerRef == null) return;
            ThemeListAdapter owner = ownerRef.get();
            if (owner == null) return;

            owner.runPlayback();
        }
    }

    /**
     * Started by the dialog listeners with option 1, 2 or 4; unlike the other threads it does not
     * require playButton to be set.
     */
    public static final class ActionThread extends Thread {
        private WeakReference<ThemeListAdapter> ownerRef;
        /**
         * Set to -1 only until the constructor assigns the option it was given.
         */
        private int option = -1;

        public ActionThread(ThemeListAdapter owner, int option) {
            this.ownerRef = new WeakReference<>(owner);
            this.option = option;
        }

        @Override
        public void run() {
            if (ownerRef == null) return;
            ThemeListAdapter owner = ownerRef.get();
            if (owner == null) return;

            try {
                if (owner.musicPlayer != null && owner.songName != null && owner.songPath != null) {
                    // The option number goes to playLocalOrDownload together with the stored file
                    // name and URL.
                    owner.musicPlayer.playLocalOrDownload(option, owner.songName, owner.songPath);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
