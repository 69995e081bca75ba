/*
 * Shows a category's wallpapers in a ViewPager and acts on whichever page is current: every action
 * reads the address through currentUrl, so the pager's current item is the shared state.
 * runSelectedAction downloads the shown image into the cache directory and hands the file to
 * setWallpaper on the main thread. Results are reported by storing statusMessage and sending an
 * empty message to handler, which shows it as a toast and clears it. The favourite label is
 * refreshed from FavoriteDbHelper on each page change and each toggle, and onDestroy closes that
 * helper.
 */
package com.common.tool.wallpaper;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.data.app.EasyController;
import com.common.tool.glide.GlideUtil;
import com.common.tool.glide.support.LoadCallback;
import com.fenvilin.edgelighting.R;

import java.io.File;

/**
 * Swipes through a category's wallpapers (extras POSITION_ID, IMAGE_ARRAY, IMAGE_CATNAME,
 * ITEMID): sets the shown one as the home (100), lock (200) or both (300) screens' wallpaper,
 * saves it under <storage>/Android Wallpaper3/, shares it, and adds it to or removes it from the
 * favourites.
 */
public class SlideImageActivity extends AppCompatActivity {
    /**
     * Read once by runSelectedAction when a download starts, so a change during the download does
     * not affect it; any value other than 100 or 200 sets both screens on API 24 and later.
     */
    int actionCode = 100;
    Dialog optionsDialog;
    String statusMessage;
    /**
     * Bound to the main looper, so the toast is shown on the UI thread whichever thread sends the
     * message; the message itself is empty and statusMessage carries the text.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!TextUtils.isEmpty(statusMessage)) {
                Toast.makeText(SlideImageActivity.this, Html.fromHtml(statusMessage), Toast.LENGTH_SHORT).show();
                // Cleared after showing, so a second message does not repeat the same toast.
                statusMessage = "";
            }
        }
    };
    String[] images;
    String[] names;
    ViewPager pager;
    private TextView favoriteButton;
    private FavoriteDbHelper favorites;

    /** Fetches the image into the file, then saves (mode 0) or shares (mode 1) it. */
    static final class ShareTask {
        final SlideImageActivity activity;
        final int mode;
        final File file;

        ShareTask(SlideImageActivity activity, int mode, File file) {
            this.activity = activity;
            this.mode = mode;
            this.file = file;
        }

        void execute(String url) {
            // The target's folder is created before the download; the result of mkdirs is not
            // checked.
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            GlideUtil.downloadFile(url, file, new SlideImageActivity$ShareTask$1(this));
        }
    }

    /** One page per image address, loaded through Glide. */
    static final class ImagePages extends PagerAdapter {
        private final String[] images;

        ImagePages(String[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, so the key object from instantiateItem is
            // compared by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            // Loading starts when the page is created, and ViewPager creates neighbouring pages
            // ahead of time, so their images load before they are shown.
            GlideUtil.loadImage(images[position], image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_image);
        images = getIntent().getStringArrayExtra("IMAGE_ARRAY");
        names = getIntent().getStringArrayExtra("IMAGE_CATNAME");
        // With no images there is nothing to show and currentUrl would index an empty array, so
        // the screen closes.
        if (images == null || images.length == 0) {
            finish();
            return;
        }
        favorites = new FavoriteDbHelper(this);
        pager = (ViewPager) findViewById(R.id.slide_pager);
        pager.setAdapter(new ImagePages(images));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFavorite();
            }
        });
        // The requested start page is clamped into range, e.g. POSITION_ID 9 with 5 images opens
        // page 4, and a negative one opens page 0.
        pager.setCurrentItem(Math.max(0, Math.min(getIntent().getIntExtra("POSITION_ID", 0), images.length - 1)));
        favoriteButton = (TextView) findViewById(R.id.slide_favorite);
        favoriteButton.setOnClickListener(v -> toggleFavorite());
        findViewById(R.id.slide_set).setOnClickListener(v -> showOptions());
        // Save and share write to the same savedFile path and differ only in the task's mode.
        findViewById(R.id.slide_save).setOnClickListener(v -> new ShareTask(this, 0, savedFile()).execute(currentUrl()));
        findViewById(R.id.slide_share).setOnClickListener(v -> new ShareTask(this, 1, savedFile()).execute(currentUrl()));
        // setCurrentItem runs before favoriteButton is assigned, so showFavorite's null check
        // skips that call and this one sets the first label.
        showFavorite();
    }

    String currentUrl() {
        return images[pager.getCurrentItem()];
    }

    private String currentName() {
        // Names may be missing or shorter than images; the name is then empty.
        return names != null && pager.getCurrentItem() < names.length ? names[pager.getCurrentItem()] : "";
    }

    /** Where the shown image is saved: <storage>/Android Wallpaper3/<its file name>. */
    File savedFile() {
        String url = currentUrl();
        // The file name is the text after the last slash, e.g. a/b/c.jpg gives c.jpg; an address
        // without a slash is used whole, because lastIndexOf returns -1 and substring then starts
        // at 0.
        return new File(EasyController.getInstance().getStorageDir(), "Android Wallpaper3/" + url.substring(url.lastIndexOf('/') + 1));
    }

    private void showOptions() {
        View view = getLayoutInflater().inflate(R.layout.slide_options, null);
        // A new dialog is built on each tap and kept in optionsDialog.
        optionsDialog = new android.support.v7.app.AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.slide_home).setOnClickListener(new SlideImageActivity$6(this));
        view.findViewById(R.id.slide_lock).setOnClickListener(new SlideImageActivity$4(this));
        view.findViewById(R.id.slide_both).setOnClickListener(new SlideImageActivity$3(this));
        view.findViewById(R.id.slide_again).setOnClickListener(new SlideImageActivity$5(this));
        optionsDialog.show();
    }

    /** Fetches the shown image and sets it on the screens that actionCode names. */
    void runSelectedAction() {
        final int code = actionCode;
        // Every set reuses one cache file, so each download overwrites the one before.
        File file = new File(getCacheDir(), "wallpaper.img");
        GlideUtil.downloadFile(currentUrl(), file, new LoadCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Decoding and setting are posted to the main-looper handler, with the code
                // captured when the download began.
                handler.post(() -> setWallpaper(result, code));
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed download is reported with the eu string through the handler.
                statusMessage = getString(R.string.eu);
                handler.sendMessage(Message.obtain());
            }
        });
    }

    private void setWallpaper(File file, int code) {
        try {
            // Any exception while decoding or setting is caught below and reported with the eu
            // string, as a failed download is.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            WallpaperManager manager = WallpaperManager.getInstance(this);
            if (Build.VERSION.SDK_INT >= 24) {
                // Per-screen flags need API 24, e.g. code 200 gives FLAG_LOCK only, and 300 or any
                // other value gives both flags.
                int which = code == 100 ? WallpaperManager.FLAG_SYSTEM : code == 200 ? WallpaperManager.FLAG_LOCK
                        : WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
                // A null crop hint sets the whole bitmap, and true allows it to be backed up.
                manager.setBitmap(bitmap, null, true, which);
            } else {
                // Older versions offer no screen choice, so every code takes this plain call.
                manager.setBitmap(bitmap);
            }
            // The text is HTML, so Html.fromHtml in the handler shows it in green.
            statusMessage = "<font color=\"#00bf12\">" + getString(R.string.slide_wallpaper_set) + "</font>";
        } catch (Exception e) {
            e.printStackTrace();
            statusMessage = getString(R.string.eu);
        }
        handler.sendMessage(Message.obtain());
    }

    /** Notes the save once the file is written. */
    void afterImageSaved() {
        android.arch.lifecycle.a_2.a_3.a("Wallpaper", "save", currentUrl());
    }

    private void toggleFavorite() {
        String url = currentUrl();
        // An address with any stored favourite counts as a favourite, so a tap adds one only when
        // none exists and otherwise deletes by an item built from the current name and address.
        if (favorites.getFavoritesByUrl(url).isEmpty()) {
            favorites.insertFavorite(new FavoriteItem(currentName(), url));
        } else {
            favorites.deleteFavorite(new FavoriteItem(currentName(), url));
        }
        showFavorite();
    }

    private void showFavorite() {
        // Skipped until onCreate assigns favoriteButton.
        if (favoriteButton != null) {
            boolean favorite = !favorites.getFavoritesByUrl(currentUrl()).isEmpty();
            favoriteButton.setText(favorite ? R.string.slide_unfavorite : R.string.slide_favorite);
        }
    }

    @Override
    protected void onDestroy() {
        // favorites stays null when onCreate closed early for lack of images.
        if (favorites != null) {
            favorites.closeDatabase();
        }
        // Drops pending toasts and posted wallpaper sets so none of them run after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
