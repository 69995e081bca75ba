// Stand-in for the skin loader library solid.ren.skinlibrary (not served). A skin file here is a
// zip of PNG images named after the app's drawables ("edge_wallpaper_s8.png", ...);
// loadSkinFromUrl downloads it into the app's files, keeps its name in SkinConfig, and from then
// on getBigBitmap/getDrawable give the skin's image of a drawable where the skin has one, else the
// app's own. restoreDefaultTheme goes back to the app's images.
package solid.ren.skinlibrary.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.download.core.DownloadListener;
import com.download.core.DownloadManager;
import com.download.core.DownloadRequest;
import com.download.core.DownloadRetryPolicy;

import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.SkinLoaderListener;

public class SkinManager {
    private static SkinManager instance;
    private Context context;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private Context context() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return context;
    }

    private File skinFile(String name) {
        File dir = new File(context().getFilesDir(), "skins");
        dir.mkdirs();
        return new File(dir, name);
    }

    public void loadSkinFromUrl(final String url, final SkinLoaderListener listener) {
        final String name = url.substring(url.lastIndexOf('/') + 1);
        if (listener != null) {
            listener.onStart();
        }
        // fetched once, without retries, by the download stand-in; the listener hears on the main thread
        new DownloadManager().add(new DownloadRequest(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(skinFile(name)))
                .setRetryPolicy(new DownloadRetryPolicy(0, 0))
                .setDownloadListener(new DownloadListener() {
                    public void onDownloadComplete(DownloadRequest request) {
                        try {
                            new ZipFile(skinFile(name)).close();
                        } catch (Exception e) {
                            onDownloadFailed(request, -1, e.getMessage());
                            return;
                        }
                        SkinConfig.saveSkinPath(context(), name);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(String.valueOf(errorMessage));
                        }
                    }

                    public void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }
                }));
    }

    public void restoreDefaultTheme() {
        SkinConfig.saveSkinPath(context(), "");
    }

    /** The skin's image of the drawable, or null when the default skin is in use or has none. */
    private Bitmap skinBitmap(int resId) {
        if (SkinConfig.isDefaultSkin(context())) {
            return null;
        }
        try {
            ZipFile zip = new ZipFile(skinFile(SkinConfig.getCustomSkinPath(context())));
            try {
                ZipEntry entry = zip.getEntry(context().getResources().getResourceEntryName(resId) + ".png");
                return entry == null ? null : BitmapFactory.decodeStream(zip.getInputStream(entry));
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap getBigBitmap(int resId) {
        Bitmap bitmap = skinBitmap(resId);
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(context().getResources(), resId);
    }

    public Drawable getDrawable(int resId) {
        Bitmap bitmap = skinBitmap(resId);
        return bitmap != null ? new BitmapDrawable(context().getResources(), bitmap)
                : context().getResources().getDrawable(resId);
    }
}
