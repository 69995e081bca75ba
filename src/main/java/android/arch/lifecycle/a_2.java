/*
 * Static helpers gathered in the nested a_3: event logging to Logcat, storage paths and song file
 * names, the saved play mode, name and list utilities, screen and overlay checks, view and dialog
 * shortcuts, bitmap tinting and blurring, ringtone assignment and location lookup. Call init with
 * a Context first. Until then loadPlayMode returns 0, savePlayMode does nothing, and root cannot
 * fall back to the app's files folder. The path helpers build on each other: root feeds musicDir,
 * which feeds lyricDir, and lyricPathFor joins lyricDir with lyricFileName. For the blur,
 * blurredBackground shrinks the bitmap and then runs blur, which makes repeated boxBlur passes.
 */
package android.arch.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.common.LocationCallback;
import com.common.tool.music.model.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's own helpers, kept under this name because the code calls them as {@code a_2.a_3}.
 */
public class a_2 {

    /**
     * Every member is static, so the class is used without instances; appContext is the only state
     * they share.
     */
    public static class a_3 {
        private static final String TAG = "Analytics";
        /**
         * Null until init runs; prefs and root both check for that null before using it.
         */
        private static Context appContext;

        // ---- analytics: no analytics service, each event is a log line ----

        public static void a(String category, String action, String label) {
            // Concatenation turns a null argument into the text "null" instead of failing.
            Log.i(TAG, category + " / " + action + " / " + label);
        }

        public static void a(String event, Map<String, ?> params) {
            // The map prints through its own toString, giving a line such as "play {mode=1}".
            Log.i(TAG, event + " " + params);
        }

        public static void logEvent(String event, String value) {
            Log.i(TAG, event + " / " + value);
        }

        public static void logDebug(String tag, String message) {
            Log.d(tag, message);
        }

        // ---- storage ----

        /** The external storage root, or null while it isn't mounted. */
        public static String externalStorageRoot() {
            // Any state other than mounted counts as unavailable, read-only media included.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        /** The storage folder: external storage when asked for and mounted, else the app's files. */
        public static File storageDir(Context context, boolean external) {
            // When external is false the storage state is not checked at all.
            String root = external ? externalStorageRoot() : null;
            // storageDir(ctx, true) with the card unmounted falls back to getFilesDir, the same as
            // asking for internal storage.
            return root != null ? new File(root) : context.getFilesDir();
        }

        private static String root() {
            String root = externalStorageRoot();
            // The files-folder fallback needs init to have run. With neither root, the empty
            // string makes fontDir return "/Fonts/" directly.
            if (root == null && appContext != null) {
                root = appContext.getFilesDir().getAbsolutePath();
            }
            return root == null ? "" : root;
        }

        /** The font folder, ending with a separator. */
        public static String fontDir() {
            return root() + "/Fonts/";
        }

        /** The music folder (downloads), ending with a separator. */
        public static String musicDir() {
            return root() + "/SmartMusic/";
        }

        /** The lyric folder, ending with a separator. */
        public static String lyricDir() {
            // The lyric folder sits inside the music folder, so renaming musicDir moves both.
            return musicDir() + "Lyric/";
        }

        /** "Artist - Title.mp3", or "Title.mp3" without an artist. */
        public static String mp3FileName(String artist, String title) {
            return fileName(artist, title, ".mp3");
        }

        /** "Artist - Title.lrc", or "Title.lrc" without an artist. */
        public static String lyricFileName(String artist, String title) {
            return fileName(artist, title, ".lrc");
        }

        private static String fileName(String artist, String title, String extension) {
            // TextUtils.isEmpty treats null and "" alike: ("", "Song", ".mp3") gives "Song.mp3"
            // and ("A", "Song", ".lrc") gives "A - Song.lrc".
            String name = TextUtils.isEmpty(artist) ? title : artist + " - " + title;
            return name + extension;
        }

        /** The song's lyric file: beside the song, else in the lyric folder; "" when neither exists. */
        public static String lyricPathFor(Music music) {
            // A null path is treated as empty, so the string operations below cannot throw.
            String path = music.getPath() == null ? "" : music.getPath();
            int dot = path.lastIndexOf('.');
            // The extension is cut only when the last dot comes after the last slash, so a dot in
            // a folder name is kept. "/sd/a/song.mp3" becomes "/sd/a/song.lrc", and
            // "/sd/my.music/song" becomes "/sd/my.music/song.lrc".
            File beside = new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
            // A file beside the song wins over one in the lyric folder.
            if (beside.isFile()) {
                return beside.getPath();
            }
            File stored = new File(lyricDir() + lyricFileName(music.getArtist(), music.getTitle()));
            // The empty string, not null, marks that neither candidate exists.
            return stored.isFile() ? stored.getPath() : "";
        }

        /** "Artist - Album", one of them alone, or "" when both are empty. */
        public static String artistAndAlbum(String artist, String album) {
            // ("", "X") gives "X", ("A", null) gives "A", and ("A", "X") gives "A - X".
            if (TextUtils.isEmpty(artist)) {
                return TextUtils.isEmpty(album) ? "" : album;
            }
            return TextUtils.isEmpty(album) ? artist : artist + " - " + album;
        }

        // ---- music preferences ----

        public static void init(Context context) {
            // Only the application context is kept, so the static field holds no activity; calling
            // init again just replaces it.
            appContext = context.getApplicationContext();
        }

        private static SharedPreferences prefs() {
            // Uses the default preferences file, so play_mode sits beside the app's other default
            // preferences.
            return appContext == null ? null : PreferenceManager.getDefaultSharedPreferences(appContext);
        }

        /** The saved play mode (0 when none is saved). */
        public static int loadPlayMode() {
            SharedPreferences prefs = prefs();
            // Before init, or with nothing saved, the mode reads as 0.
            return prefs == null ? 0 : prefs.getInt("play_mode", 0);
        }

        public static void savePlayMode(int playMode) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                // apply returns at once and writes in the background; before init the value is
                // dropped.
                prefs.edit().putInt("play_mode", playMode).apply();
            }
        }

        /** Today as one number (year * 1000 + day of year), which changes every day. */
        public static int dayStamp() {
            Calendar calendar = Calendar.getInstance();
            // Days run from 1 to at most 366, so multiplying the year by 1000 keeps stamps
            // distinct and rising. A stamp ending in 366 is followed by one whose year part is one
            // higher and which ends in 001, and that stamp is still larger.
            return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        }

        // ---- names ----

        /** The initials of a name: its first letter and the first letter of its last word. */
        public static String initials(String name) {
            if (name == null) {
                return null;
            }
            // Splitting a trimmed name on whitespace runs always yields at least one element; a
            // blank name gives the single word "", which the length check below handles.
            String[] words = name.trim().split("\\s+");
            StringBuilder initials = new StringBuilder();
            // Only a letter counts, so a first word starting with a digit or symbol adds nothing.
            if (words[0].length() > 0 && Character.isLetter(words[0].charAt(0))) {
                initials.append(words[0].charAt(0));
            }
            String last = words[words.length - 1];
            // The last word's letter is added only when there are two or more words: "red" gives
            // "r", and "red green blue" gives "rb".
            if (words.length > 1 && Character.isLetter(last.charAt(0))) {
                initials.append(last.charAt(0));
            }
            // Null also comes back when neither word starts with a letter, such as "12 34".
            return initials.length() == 0 ? null : initials.toString();
        }

        /** Splits a list into pages of at most pageSize items. */
        public static <T> List<List<T>> splitPages(List<T> items, int pageSize) {
            List<List<T>> pages = new ArrayList<>();
            // Five items with pageSize 2 give pages [0,1], [2,3] and [4]; an empty list gives no
            // pages. pageSize must be positive, or start never advances.
            for (int start = 0; start < items.size(); start += pageSize) {
                // Each page is copied out of the subList view, so pages stay valid when the source
                // list changes later.
                pages.add(new ArrayList<>(items.subList(start, Math.min(items.size(), start + pageSize))));
            }
            return pages;
        }

        // ---- screen ----

        public static float density(Context context) {
            // Pixels per dp, for example 3.0 where 1 dp is 3 px.
            return context.getResources().getDisplayMetrics().density;
        }

        public static float screenWidthPx(Activity activity) {
            return activity.getResources().getDisplayMetrics().widthPixels;
        }

        /** The full height of the display, system bars included. */
        public static int realScreenHeight(Activity activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
                // From API 17, getRealMetrics includes the status and navigation bars.
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            } else {
                // Older releases only offer getMetrics, whose height can leave out the areas the
                // system keeps for its bars.
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            return metrics.heightPixels;
        }

        /** Whether the app may show windows over other apps. */
        public static boolean canDrawOverlays(Context context) {
            // From API 23 the platform answers directly.
            if (Build.VERSION.SDK_INT >= 23) {
                return Settings.canDrawOverlays(context);
            }
            if (Build.VERSION.SDK_INT >= 19) {
                // On API 19 to 22, checkOp is reached by reflection and its Integer result is
                // compared with MODE_ALLOWED.
                try {
                    AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    // 24 is the system-alert-window operation.
                    Object mode = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
                            .invoke(ops, 24, Binder.getCallingUid(), context.getPackageName());
                    return ((Integer) mode) == AppOpsManager.MODE_ALLOWED;
                } catch (Exception e) {
                    // A failed reflective call is only logged and falls through to the default
                    // below.
                    Log.w(TAG, e);
                }
            }
            // Below API 19, or after a failed check, the permission is reported as granted.
            return true;
        }

        // ---- views ----

        public static ViewModelProvider a(FragmentActivity activity) {
            // Gives the activity-scoped provider, so its ViewModels survive configuration changes
            // of that activity.
            return ViewModelProviders.of(activity);
        }

        public static ViewModelProvider a(Fragment fragment) {
            // Fragment-scoped: ViewModels obtained here are kept apart from the activity's.
            return ViewModelProviders.of(fragment);
        }

        public static void a(TextView view, CharSequence text) {
            // TextUtils.equals compares characters, so a different CharSequence with the same text
            // skips setText and the layout pass it would trigger.
            if (!TextUtils.equals(view.getText(), text)) {
                view.setText(text);
            }
        }

        public static void useLinearLayout(Context context, RecyclerView view, int orientation, boolean reverse) {
            // orientation is a LinearLayoutManager constant such as VERTICAL; reverse lays items
            // out from the end.
            view.setLayoutManager(new LinearLayoutManager(context, orientation, reverse));
        }

        public static void useGridLayout(Context context, RecyclerView view, int spanCount, int orientation, boolean reverse) {
            // spanCount is the number of columns in vertical orientation, or of rows in
            // horizontal.
            view.setLayoutManager(new GridLayoutManager(context, spanCount, orientation, reverse));
        }

        public static void showIfAlive(Activity activity, Dialog dialog) {
            // Showing a dialog for a finishing activity can fail with a bad window token, so that
            // case is skipped.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }

        public static void showIfAlive(Activity activity, AlertDialog.Builder builder) {
            if (!activity.isFinishing()) {
                // builder.show builds and shows in one call, so nothing is built for a finishing
                // activity.
                builder.show();
            }
        }

        public static void createChannel(String channelId, String channelName, NotificationManager manager) {
            // Notification channels exist only from API 26; below that the call is skipped.
            // Creating a channel again with the same id does not add a second one.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }

        // ---- bitmaps ----

        /** The drawable drawn in one colour. */
        public static Bitmap a(Context context, int drawableId, int color) {
            // mutate gives this drawable its own state, so the colour filter below does not tint
            // other users of the same resource.
            Drawable drawable = ContextCompat.getDrawable(context, drawableId).mutate();
            // Drawables without an intrinsic size report -1, so each side is kept at least 1
            // pixel, as createBitmap requires.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            // SRC_IN keeps the drawable's alpha and replaces every colour with the given one,
            // giving a flat silhouette.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }

        public static Bitmap scaled(Bitmap source, int width, int height) {
            // true turns on bilinear filtering, for smoother results when scaling.
            return Bitmap.createScaledBitmap(source, width, height, true);
        }

        public static void recycleBitmap(Bitmap bitmap) {
            // Null and already recycled bitmaps are skipped; after recycling, the bitmap can no
            // longer be drawn.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        /** A strongly blurred copy, for backgrounds. */
        public static Bitmap blurredBackground(Bitmap source) {
            // Shrinking to an eighth on each side cuts the pixel count about 64 times and widens
            // the blur once it is scaled back up. 800x600 becomes 100x75, and a 5x5 source still
            // becomes 1x1.
            Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 8),
                    Math.max(1, source.getHeight() / 8), true);
            // The radius of 8 applies to the small copy. reuse is passed only when scaling made a
            // new bitmap, so the caller's source is never written to. createScaledBitmap can
            // return the source itself when the size is unchanged, as for a 1x1 source.
            return blur(small, 8, small != source);
        }

        /** Blurs with three box passes each way (close to a Gaussian), in place when reuse is allowed. */
        public static Bitmap blur(Bitmap source, int radius, boolean reuse) {
            // A copy is made when reuse is off or the source is immutable, since setPixels needs a
            // mutable bitmap.
            Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // In each pass the first call writes into buffer and the second writes back into
            // pixels, so the result always ends in pixels.
            int[] buffer = new int[w * h];
            for (int pass = 0; pass < 3; pass++) {
                // Rows: step 1 along a line and w between lines.
                boxBlur(pixels, buffer, w, h, radius, 1, w);
                // Columns: step w along a line, 1 between lines, and length and lines swapped. In
                // a 4x3 bitmap, pixel (x, y) sits at y*4 + x for both calls.
                boxBlur(buffer, pixels, h, w, radius, w, 1);
            }
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        }

        /** Averages each pixel with its neighbours within radius along one axis, from in to out. */
        private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
            for (int line = 0; line < lines; line++) {
                int base = line * lineStep;
                for (int i = 0; i < length; i++) {
                    // The window is clipped at the ends, so edge pixels average fewer neighbours
                    // instead of reading past the line. With radius 2 and length 10, i = 0 covers
                    // 0..2 and i = 5 covers 3..7.
                    int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
                    int a = 0, r = 0, g = 0, b = 0;
                    for (int j = from; j <= to; j++) {
                        int p = in[base + j * step];
                        // The unsigned shift keeps an opaque alpha at 255 rather than a negative
                        // value.
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                    }
                    // n is 2 * radius + 1 inside the line and smaller near the ends.
                    int n = to - from + 1;
                    // The integer division rounds each channel down and every average stays within
                    // 0..255, so the channels pack back without masking.
                    out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }

        // ---- ringtones ----

        /** Sets the file as the default sound of the type (RingtoneManager.TYPE_*). */
        public static void a(Context context, int type, String path, String title) {
            a(context, type, path, title, null);
        }

        /** Sets the file as the default sound of the type, or as the contact's ringtone when type is -1. */
        public static void a(Context context, int type, String path, String title, String contactId) {
            // The media store row is keyed by the absolute path, so the delete and insert below
            // replace any earlier row for the same file.
            File file = new File(path);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            // Type -1, a contact ringtone, counts as a ringtone. For the ringtone, notification
            // and alarm types exactly one flag is true, and IS_MUSIC is false so the file is not
            // marked as music.
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE || type == -1);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
            // getContentUriForPath picks the internal or external audio table from where the path
            // lies.
            Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            Uri uri = null;
            try {
                // Deleting first keeps a single row per path when a sound is set again.
                context.getContentResolver().delete(table, MediaStore.MediaColumns.DATA + "=?",
                        new String[]{file.getAbsolutePath()});
                uri = context.getContentResolver().insert(table, values);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            // If the insert returned null or threw, the plain file URI is used, so the step below
            // always has a URI.
            if (uri == null) {
                uri = Uri.fromFile(file);
            }
            if (type == -1) {
                ContentValues contact = new ContentValues();
                contact.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
                // Writes the URI string into CUSTOM_RINGTONE of the contact row whose _ID equals
                // contactId.
                context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, contact,
                        ContactsContract.Contacts._ID + "=?", new String[]{contactId});
            } else {
                // Changing a system default sound needs the app to hold the write-settings
                // permission.
                RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
            }
        }

        // ---- location ----

        /** Hands the last known location to the callback, or the next one when none is known. */
        @SuppressLint("MissingPermission")
        public static void requestLocation(Context context, final LocationCallback callback) {
            final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Without a location service the call ends and the callback is never invoked.
            if (manager == null) {
                return;
            }
            Location best = null;
            String provider = null;
            try {
                // Only enabled providers are asked, and the newest last-known fix among them wins
                // by timestamp.
                for (String name : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(name);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                    // The first enabled provider is kept as a fallback, and the network provider
                    // replaces it whenever it is enabled, so a fresh update prefers network.
                    if (provider == null || LocationManager.NETWORK_PROVIDER.equals(name)) {
                        provider = name;
                    }
                }
                // A cached fix answers at once, however old; a fresh update is requested only when
                // no provider has one.
                if (best != null) {
                    callback.onLocation(best);
                } else if (provider != null) {
                    // requestSingleUpdate delivers one fix and then stops; with the main looper
                    // the callback runs on the main thread.
                    manager.requestSingleUpdate(provider, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            callback.onLocation(location);
                        }

                        @Override
                        public void onStatusChanged(String name, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String name) {
                        }

                        @Override
                        public void onProviderDisabled(String name) {
                        }
                    }, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                // Without location permission the calls throw SecurityException, which is logged,
                // and the callback is not called.
                Log.w(TAG, e);
            }
        }

        /** The address at the place (country names in English), or null. */
        public static Address addressAt(Context context, double latitude, double longitude) {
            try {
                // Asks for at most one result, with place names in English; the lookup can block
                // while the geocoding service answers.
                List<Address> addresses = new Geocoder(context, Locale.ENGLISH).getFromLocation(latitude, longitude, 1);
                // A null or empty answer becomes null, the same as a failure.
                return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
            } catch (Exception e) {
                // Any failure, such as an IOException when no geocoding service is reachable, is
                // logged and gives null.
                Log.w(TAG, e);
                return null;
            }
        }
    }
}
