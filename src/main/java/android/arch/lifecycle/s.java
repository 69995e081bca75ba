package android.arch.lifecycle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The app's own toast helper, kept under this name because the code calls it as {@code s}:
 * {@code a(Context)} once at start, then {@code a(text)} or {@code a(resId)} from any thread.
 */
public class s {
    private static Context context;
    private static Toast toast;

    public static void a(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void a(int resId) {
        if (context != null) {
            a(context.getString(resId));
        }
    }

    public static void a(final String text) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
