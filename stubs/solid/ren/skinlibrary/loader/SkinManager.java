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
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.SkinLoaderListener;

public class SkinManager {
    private static SkinManager instance;
    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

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
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    int total = connection.getContentLength();
                    File file = skinFile(name);
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final int progress = total > 0 ? done * 100 / total : 0;
                        if (listener != null) {
                            main.post(new Runnable() {
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                    }
                    out.close();
                    in.close();
                    new ZipFile(file).close();
                    main.post(new Runnable() {
                        public void run() {
                            SkinConfig.saveSkinPath(context(), name);
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            if (listener != null) {
                                listener.onFailed(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        }).start();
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
