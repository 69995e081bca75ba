/*
 * Produces a small blurred copy of the device wallpaper and shows it in either a GL2JNIView or an
 * ImageView, depending on which constructor ran. Each constructor starts an AsyncTask at once. In
 * the background the task decides whether the blur cached on storage is still current and loads it
 * if so. Otherwise it crops the wallpaper (or a bundled background), blurs it, saves it and stores
 * the launcher preview's modification time in shared preferences. onPostExecute then hands the
 * result to the view on the UI thread; both task classes run the same steps and share the cache
 * file, that preference and the static wallpaperChangedSinceBlur flag.
 */
package com.fenvilin.edge8;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;

import com.cloud.www.GL2JNIView;
import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.WallpaperHelper;
import com.fenvilin.edgelighting.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

@TargetApi(11)
public final class WallpaperBlurHelper {
    /**
     * Used as the tag for WallpaperHelper.acquire and release, so each acquire in the tasks is
     * paired with a release under the same name.
     */
    private static String logTag = "BackgroundBlurUtil";
    private Context context;
    private ImageBlurTask blurTask;
    /**
     * At most one of imageView and glView is set, by the matching constructor, and only that
     * view's task is created.
     */
    private ImageView imageView;
    private GL2JNIView glView;
    private GlBlurTask glBlurTask;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Starts GlBlurTask right away on a new cached thread pool when the view is non-null; with a
     * null view no work runs and the helper stays idle.
     */
    public WallpaperBlurHelper(Context paramContext, GL2JNIView GL2JNIView) {
        this.context = paramContext;
        this.glView = GL2JNIView;
        // The application object must be an EasyController, or this cast throws ClassCastException
        // and the helper is never built.
        this.preferences = ((EasyController) this.context.getApplicationContext()).prefs;
        this.preferencesEditor = ((EasyController) this.context.getApplicationContext()).prefsEditor;
        if (this.glView != null) {
            this.glBlurTask = new GlBlurTask(this);
            this.glBlurTask.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    /**
     * Starts ImageBlurTask right away on a new cached thread pool when the view is non-null; a
     * null view leaves the helper idle.
     */
    public WallpaperBlurHelper(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
        this.preferences = ((EasyController) this.context.getApplicationContext()).prefs;
        this.preferencesEditor = ((EasyController) this.context.getApplicationContext()).prefsEditor;
        if (this.imageView != null) {
            this.blurTask = new ImageBlurTask(this);
            this.blurTask.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    /**
     * Writes the bitmap into the wallpaper folder under the EasyController storage dir as savePath
     * plus ".jpg", replacing any existing file, then asks the media scanner to index it.
     * loadCachedBlur reads blur3.jpg, so the tasks pass "blur3" to keep both sides on one file.
     * Failures are printed or dropped, and the method never throws.
     */
    public static void saveBitmap(Context paramContext, Bitmap paramBitmap, String savePath) {
        try {
            String dirPath = EasyController.getInstance().getStorageDir().getPath() + "/3D_Launcher_wallpaper";
            String filePath = dirPath + "/" + savePath + ".jpg";
            File file = new File(dirPath);
            if (!file.exists()) {
                // mkdir creates only the last folder level, so the storage dir itself has to exist
                // already.
                file.mkdir();
            }
            file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
            } catch (IOException ioExcepttion) {
                ioExcepttion.printStackTrace();
            }
            try {
                // The scan request is separate from the write, so its failure leaves the saved
                // file in place.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(new File(filePath)));
                paramContext.sendBroadcast(intent);
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        } catch (Exception exception) {
            // Any other failure, including one while building the path, is dropped without
            // logging.
            return;
        }
    }

    /**
     * Returns a mutable ARGB_8888 copy of the launcher home-screen preview at a fixed path, or
     * null when the preference is off or decoding or copying fails. The preference is read with
     * the current static value as default and written back to that static, so other code sees the
     * stored setting.
     */
    private Bitmap loadLauncherPreview() {
        Bitmap bitmap = null;
        boolean bool = this.preferences.getBoolean("when_blur_use_launcher_preview", EdgeWallpaperUtils.blurUsesLauncherPreview);
        EdgeWallpaperUtils.blurUsesLauncherPreview = bool;
        if (!bool) {
            return null;
        }
        try {
            bitmap = EdgeWallpaperUtils.decodeSampledBitmap("/storage/emulated/0/Android/data/com.sec.android.app.launcher/cache/homescreenPreview.png", 150);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (bitmap != null) {
            try {
                Bitmap bitmap1;
                if (bitmap != null) {
                    // The decoded bitmap may be immutable; the mutable copy replaces it and the
                    // original is recycled, so only one stays in memory.
                    bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    bitmap1 = bitmap;
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return bitmap1;
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Loads blur3.jpg from the folder saveBitmap writes to and returns a mutable copy, or null
     * when the file is missing or unreadable. It is static, so the tasks call it without touching
     * helper state.
     */
    public static Bitmap loadCachedBlur() {
        String path = EasyController.getInstance().getStorageDir().getPath() + "/3D_Launcher_wallpaper";
        Bitmap bitmap = null;
        StringBuilder stringBuilder = new StringBuilder(path);
        stringBuilder.append("/blur3.jpg");
        path = stringBuilder.toString();
        bitmap = EdgeWallpaperUtils.decodeSampledBitmap(path, 100);
        if (bitmap != null) {
            try {
                Bitmap bitmap1;
                if (bitmap != null) {
                    // The decoded bitmap is recycled right after copying, so the caller owns the
                    // only remaining bitmap.
                    bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    bitmap1 = bitmap;
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                return bitmap1;
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Renders the drawable small and centre-crops it to the screenWidthPx:realScreenHeightPx ratio. When
     * enabled, the launcher preview is drawn over the crop. Returns null for a null drawable, one
     * without intrinsic size, or a failed crop.
     */
    private Bitmap cropDrawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int height = drawable.getIntrinsicHeight();
        int width = drawable.getIntrinsicWidth();
        if (height <= 0 || width <= 0) {
            return null;
        }
        // Scales the longer side to 150 px without enlarging: a 1080x1920 drawable gets 150 / 1920
        // = 0.078125 and an 84x150 bitmap.
        float fScale = 150.0f / ((float) Math.max(height, width));
        if (fScale > 1.0f) {
            fScale = 1.0f;
        }
        Bitmap bitmap = Bitmap.createBitmap((int) (((float) width) * fScale), (int) (((float) height) * fScale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int scaledHeight_ = canvas.getHeight();
        int scaledWidth_ = canvas.getWidth();
        // Bounds equal to the canvas make the drawable render scaled down into the small bitmap.
        drawable.setBounds(0, 0, scaledWidth_, scaledHeight_);
        drawable.draw(canvas);
        Bitmap bitmap1;
        // Crop the centre of the scaled wallpaper to the target aspect ratio
        if ((((float) EdgeWallpaperUtils.screenWidthPx) / ((float) EdgeWallpaperUtils.realScreenHeightPx)) <= (((float) scaledWidth_) / ((float) scaledHeight_))) {
            // This branch keeps the full height and takes cropWidth = screenWidthPx * scaledHeight
            // / realScreenHeightPx. For an 84x150 bitmap on a 1080x2340 screen, 1080 / 15.6 gives
            // 69 and left = round(15 / 2) = 8.
            int cropWidth = (int) (((float) EdgeWallpaperUtils.screenWidthPx) / (((float) EdgeWallpaperUtils.realScreenHeightPx) / ((float) scaledHeight_)));
            int left = Math.round(((float) (scaledWidth_ - cropWidth)) / 2.0f);
            if (left < 0) {
                left = 0;
            }
            try {
                // The width is capped at scaledWidth_ and left is clamped to 0. If createBitmap
                // still throws, the scaled bitmap is recycled and null is returned.
                bitmap1 = Bitmap.createBitmap(bitmap, left, 0, scaledWidth_ < cropWidth ? scaledWidth_ : cropWidth, scaledHeight_);
            } catch (Exception exception) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return null;
            }
        } else {
            // This branch keeps the full width and crops the height, centred. For a 100x150 bitmap
            // on a 1500x1000 screen, cropHeight = 1000 / 15 = 66 and top = round(84 / 2) = 42.
            int cropHeight = (int) (((float) EdgeWallpaperUtils.realScreenHeightPx) / (((float) EdgeWallpaperUtils.screenWidthPx) / ((float) scaledWidth_)));
            int top = Math.round(((float) (scaledHeight_ - cropHeight)) / 2.0f);
            if (top < 0) {
                top = 0;
            }
            try {
                bitmap1 = Bitmap.createBitmap(bitmap, 0, top, scaledWidth_, scaledHeight_ < cropHeight ? scaledHeight_ : cropHeight);
            } catch (Exception exception) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return null;
            }
        }
        // Once the crop exists the scaled bitmap is no longer needed, so it is freed before the
        // optional overlay.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        Bitmap bitmap2 = loadLauncherPreview();
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            // Canvas needs a mutable target, so an immutable crop is swapped for a mutable copy
            // and recycled.
            if (!bitmap1.isMutable()) {
                Bitmap mutableCrop = bitmap1.copy(Bitmap.Config.ARGB_8888, true);
                bitmap1.recycle();
                bitmap1 = mutableCrop;
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Rect rect1 = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
            Rect rect22 = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
            // The whole preview is stretched onto the whole crop, so its aspect ratio is not kept.
            new Canvas(bitmap1).drawBitmap(bitmap2, rect1, rect22, paint);
            bitmap2.recycle();
        }
        return bitmap1;
    }

    /**
     * Rescales so the longer side is about 167 px, then blurs with radius 6 into that rescaled
     * bitmap. When the size already matches, no new bitmap is made and source itself is blurred
     * and returned.
     */
    private Bitmap blurBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        // Unlike the crop step this can enlarge: a 69x150 crop gets scale 166.67 / 150 = 1.111 and
        // becomes 77x167.
        float scale = 166.66667f / ((float) Math.max(source.getWidth(), source.getHeight()));
        int scaledWidth = Math.round(((float) source.getWidth()) * scale);
        int scaledHeight = Math.round(((float) source.getHeight()) * scale);
        Bitmap scaledBitmap = source;
        if (!(scaledWidth == source.getWidth() && scaledHeight == source.getHeight())) {
            Bitmap.Config sourceConfig = source.getConfig();
            // A bitmap whose config is unknown falls back to ARGB_8888 so the canvas can draw into
            // it.
            scaledBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, sourceConfig == null ? Bitmap.Config.ARGB_8888 : sourceConfig);
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.scale(scale, scale);
            canvas.drawBitmap(source, 0.0f, 0.0f, new Paint(6));
        }
        // Below API 19 the RenderScript path is skipped and the result of the a_3 blur call is
        // returned instead.
        if (Build.VERSION.SDK_INT < 19) {
            scaledBitmap = android.arch.lifecycle.a_2.a_3.blur(scaledBitmap, 6, true);
            return scaledBitmap;
        }
        try {
            // The intrinsic blurs from one allocation into a second of the same type, then copies
            // back over scaledBitmap. Radius 6 lies inside the intrinsic's allowed range of up to
            // 25.
            RenderScript rs = RenderScript.create(this.context);
            Allocation alloc = Allocation.createFromBitmap(rs, scaledBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation result = Allocation.createTyped(rs, alloc.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(6.0f);
            blur.setInput(alloc);
            blur.forEach(result);
            result.copyTo(scaledBitmap);
            rs.destroy();
        } catch (Exception exception) {
            // On failure scaledBitmap is returned as it stands, possibly unblurred, and destroy is
            // skipped.
            exception.printStackTrace();
        }
        return scaledBitmap;
    }

    /**
     * Background job for the GL view: doInBackground chooses between the cached and a fresh blur,
     * and onPostExecute pushes the result to glView. The helper is held weakly, so once it is
     * collected each step does nothing.
     */
    static final class GlBlurTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<WallpaperBlurHelper> helperRef;
        /**
         * sourceBitmap is the cropped input and blurredBitmap the result. Both are set on the
         * worker thread and read in onPostExecute.
         */
        private Bitmap sourceBitmap = null;
        private Bitmap blurredBitmap = null;

        GlBlurTask(WallpaperBlurHelper wallpaperBlurUtil) {
            this.helperRef = new WeakReference<>(wallpaperBlurUtil);
        }

        @Override
        protected final void onPreExecute() {
            try {
                WallpaperBlurHelper wallpaperBlurUtil = this.helperRef.get();
                if (wallpaperBlurUtil != null && wallpaperBlurUtil.glView != null) {
                    if (this.blurredBitmap != null) {
                        this.blurredBitmap = null;
                    }
                    if (this.sourceBitmap != null) {
                        this.sourceBitmap = null;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }

        @Override
        protected final Void doInBackground(Void... voidArr) {
            try {
                WallpaperBlurHelper wallpaperBlurUtil = this.helperRef.get();
                if (wallpaperBlurUtil != null) {
                    // The modification time of this fixed-path launcher preview is the change
                    // marker stored under "last_in_prefrence".
                    File file = new File("/storage/emulated/0/Android/data/com.sec.android.app.launcher/cache/homescreenPreview.png");
                    // The cache is rebuilt when the preview's modification time differs from the
                    // stored one (default 0), when wallpaperChangedSinceBlur is set (it is consumed here), or when
                    // the wallpaper folder is missing. A cache that fails to load also forces a
                    // rebuild.
                    int isFileModifyEd = 0;
                    if (file.exists() && wallpaperBlurUtil.preferences != null) {
                        // On a first run the stored default 0 differs from the preview's time, so
                        // a rebuild follows. That rebuild stores the time, so the next run matches
                        // and loads the cache.
                        long lastInPreference = wallpaperBlurUtil.preferences.getLong("last_in_prefrence", 0);
                        long lastModified = file.lastModified();
                        if (lastModified != lastInPreference) {
                            isFileModifyEd = 1;
                        }
                    }
                    if (EdgeWallpaperUtils.wallpaperChangedSinceBlur) {
                        // The flag is static and shared with ImageBlurTask, so one change triggers
                        // a rebuild only in whichever task reads it first.
                        EdgeWallpaperUtils.wallpaperChangedSinceBlur = false;
                        isFileModifyEd = 1;
                    }

                    try {
                        String path = EasyController.getInstance().getStorageDir().getPath() + "/3D_Launcher_wallpaper";
                        StringBuilder stringBuilder = new StringBuilder(path);
                        stringBuilder.append("/blur3.jpg");
                        if (!new File(path).exists()) {
                            isFileModifyEd = 1;
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (isFileModifyEd == 0) {
                        this.blurredBitmap = WallpaperBlurHelper.loadCachedBlur();
                    }
                    if (this.blurredBitmap == null || isFileModifyEd == 1) {
                        Bitmap wallpaperBitmap;
                        // A live wallpaper (non-null getWallpaperInfo) or iosBlurOn selects the
                        // bundled background. The bundled background is also the fallback when no
                        // wallpaper drawable is available.
                        if (EdgeWallpaperUtils.iosBlurOn || WallpaperManager.getInstance(wallpaperBlurUtil.context).getWallpaperInfo() != null) {
                            wallpaperBitmap = EdgeWallpaperUtils.decodeRawResource(wallpaperBlurUtil.context.getResources(), R.drawable.iphone_x_background);
                        } else {
                            // release runs in finally, so it follows a successful acquire even if
                            // cropping throws; a null drawable gets no release.
                            Drawable wallpaperDrawable = WallpaperHelper.acquire(WallpaperBlurHelper.logTag);
                            if (wallpaperDrawable != null) {
                                try {
                                    wallpaperBitmap = wallpaperBlurUtil.cropDrawableToBitmap(wallpaperDrawable);
                                } finally {
                                    WallpaperHelper.release(WallpaperBlurHelper.logTag);
                                }
                            } else {
                                wallpaperBitmap = EdgeWallpaperUtils.decodeRawResource(wallpaperBlurUtil.context.getResources(), R.drawable.iphone_x_background);
                            }
                        }
                        this.sourceBitmap = wallpaperBitmap;
                        // This branch is reached only with no cached bitmap loaded, so returning
                        // here leaves blurredBitmap null and onPostExecute shows nothing.
                        if (this.sourceBitmap == null) {
                            return null;
                        }
                        this.blurredBitmap = wallpaperBlurUtil.blurBitmap(this.sourceBitmap);
                        if (this.blurredBitmap == null) {
                            return null;
                        }
                        // Saved as "blur3" so loadCachedBlur finds it on the next run.
                        WallpaperBlurHelper.saveBitmap(wallpaperBlurUtil.context, this.blurredBitmap, "blur3");
                        // The time is stored only when the preview exists. Without the preview,
                        // later rebuilds come only from the flag or a missing folder. commit
                        // writes synchronously, which this worker thread can afford.
                        if (file.exists()) {
                            long lastModified2 = file.lastModified();
                            wallpaperBlurUtil.preferencesEditor.putLong("last_in_prefrence", lastModified2);
                            wallpaperBlurUtil.preferencesEditor.commit();
                        }
                    }
                }
            } catch (Exception exception2) {
                // onPostExecute still runs afterwards with whatever fields were already set.
                exception2.printStackTrace();
            }
            return null;
        }


        @Override
        protected final void onPostExecute(Void voidR) {
            try {
                WallpaperBlurHelper wallpaperBlurUtil = this.helperRef.get();
                if (wallpaperBlurUtil != null) {
                    if (!(this.blurredBitmap == null || this.blurredBitmap.isRecycled())) {
                        wallpaperBlurUtil.glView.setBitmap(this.blurredBitmap, EdgeWallpaperUtils.screenWidthPx, EdgeWallpaperUtils.screenHeightPx);
                        if (wallpaperBlurUtil.glView.getVisibility() == View.GONE) {
                            wallpaperBlurUtil.glView.setVisibility(View.VISIBLE);
                        } else {
                            wallpaperBlurUtil.glView.setVisibility(View.GONE);
                            wallpaperBlurUtil.glView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Only the cropped input is recycled; the blurred bitmap has been handed to
                    // the view.
                    if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
                        this.sourceBitmap.recycle();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Runs the same steps as GlBlurTask but shows the result on imageView as a BitmapDrawable. It
     * uses the same cache file, stored time and static flag, so the two tasks affect each other's
     * cache decisions.
     */
    static final class ImageBlurTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<WallpaperBlurHelper> helperRef;
        private Bitmap sourceBitmap = null;
        private Bitmap blurredBitmap = null;

        ImageBlurTask(WallpaperBlurHelper blurUtils) {
            this.helperRef = new WeakReference<>(blurUtils);
        }

        @Override
        protected final void onPreExecute() {
            try {
                WallpaperBlurHelper blurUtils = this.helperRef.get();
                if (blurUtils != null && blurUtils.imageView != null) {
                    if (this.blurredBitmap != null) {
                        this.blurredBitmap = null;
                    }
                    if (this.sourceBitmap != null) {
                        this.sourceBitmap = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected final Void doInBackground(Void... voids) {

            try {
                WallpaperBlurHelper blurUtils = this.helperRef.get();
                if (blurUtils != null) {
                    File launcherPreviewHome = new File("/storage/emulated/0/Android/data/com.sec.android.app.launcher/cache/homescreenPreview.png");
                    // Set to 1 when the cache must be rebuilt: the preview's time differs from the
                    // stored one, the shared flag was set, or the wallpaper folder is gone.
                    int launcherPreviewChanged = 0;
                    if (launcherPreviewHome.exists() && blurUtils.preferences != null) {
                        long lastPreviewModify = blurUtils.preferences.getLong("last_in_prefrence", 0);
                        long wallpaperFileLastModify = launcherPreviewHome.lastModified();
                        if (wallpaperFileLastModify != lastPreviewModify) {
                            launcherPreviewChanged = 1;
                        }
                    }
                    if (EdgeWallpaperUtils.wallpaperChangedSinceBlur) {
                        // Clearing the shared flag means a single wallpaper change triggers one
                        // rebuild, in whichever task reads it first.
                        EdgeWallpaperUtils.wallpaperChangedSinceBlur = false;
                        launcherPreviewChanged = 1;
                    }
                    try {
                        File dir = new File(EasyController.getInstance().getStorageDir().getPath()+"/3D_Launcher_wallpaper");
                        if (!dir.exists()) {
                            launcherPreviewChanged = 1;
                        }
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    if (launcherPreviewChanged == 0) {
                        // The cache is tried only when nothing changed; a null result still leads
                        // into the rebuild below.
                        this.blurredBitmap = WallpaperBlurHelper.loadCachedBlur();
                    }
                    if (this.blurredBitmap == null || launcherPreviewChanged == 1) {
                        Bitmap wallpaperBitmap;
                        // A live wallpaper (non-null getWallpaperInfo) or iosBlurOn selects the
                        // bundled background, as does a missing wallpaper drawable below.
                        if (EdgeWallpaperUtils.iosBlurOn || WallpaperManager.getInstance(blurUtils.context).getWallpaperInfo() != null) {
                            wallpaperBitmap = EdgeWallpaperUtils.decodeRawResource(blurUtils.context.getResources(), R.drawable.iphone_x_background);
                        } else {
                            // The same tag is passed to release in finally, so each successful
                            // acquire is released even if cropping throws.
                            Drawable wallpaperFile = WallpaperHelper.acquire(WallpaperBlurHelper.logTag);
                            if (wallpaperFile != null) {
                                try {
                                    wallpaperBitmap = blurUtils.cropDrawableToBitmap(wallpaperFile);
                                } finally {
                                    WallpaperHelper.release(WallpaperBlurHelper.logTag);
                                }
                            } else {
                                wallpaperBitmap = EdgeWallpaperUtils.decodeRawResource(blurUtils.context.getResources(), R.drawable.iphone_x_background);
                            }
                        }
                        this.sourceBitmap = wallpaperBitmap;
                        // Reaching the rebuild means no cached bitmap is loaded, so this early
                        // return leaves nothing for onPostExecute to show.
                        if (sourceBitmap == null) {
                            return null;
                        }
                        this.blurredBitmap = blurUtils.blurBitmap(this.sourceBitmap);
                        if (blurredBitmap == null) {
                            return null;
                        }
                        // The result is saved as "blur3" for loadCachedBlur, and the preview's
                        // time is stored only if the preview exists.
                        WallpaperBlurHelper.saveBitmap(blurUtils.context, this.blurredBitmap, "blur3");
                        if (launcherPreviewHome.exists()) {
                            long wallpaperFileLastModify = launcherPreviewHome.lastModified();
                            blurUtils.preferencesEditor.putLong("last_in_prefrence", wallpaperFileLastModify);
                            blurUtils.preferencesEditor.commit();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void aVoid) {
            try {
                WallpaperBlurHelper blurUtils = this.helperRef.get();
                if (blurUtils != null) {
                    // The drawable takes its density from the context's resources. postInvalidate
                    // asks for a redraw and may be called from any thread.
                    if (this.blurredBitmap != null && !this.blurredBitmap.isRecycled()) {
                        blurUtils.imageView.setImageDrawable(new BitmapDrawable(blurUtils.context.getResources(), this.blurredBitmap));
                        blurUtils.imageView.postInvalidate();
                    }
                    // Only the cropped input is recycled here; the blurred bitmap now backs the
                    // view's drawable.
                    if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
                        this.sourceBitmap.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
