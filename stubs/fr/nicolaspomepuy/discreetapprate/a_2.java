/*
 * Stand-in for the app-rating prompt library (AppRate, under the obfuscated names the app
 * imports). It shows a plain dialog with five stars: four or five call onPositiveRating, fewer
 * call onNegativeRating. Once the user has rated, b() is true and a() shows nothing more.
 */
package fr.nicolaspomepuy.discreetapprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.RatingBar;

public class a_2 {
    private static final String PREFS = "app_rate";
    private static final int SHOW_EVERY = 10;

    /** The prompt is showing. */
    public boolean a;

    private final Activity activity;
    private final SharedPreferences prefs;
    private boolean cancelable;
    private a_3 listener;
    private AlertDialog dialog;

    private a_2(Activity activity) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences(PREFS, 0);
    }

    /** A prompt for this activity. */
    public static a_2 a(Activity activity) {
        return new a_2(activity);
    }

    /** Whether a tap outside the prompt closes it. */
    public a_2 a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public a_2 a(a_3 listener) {
        this.listener = listener;
        return this;
    }

    /** Counts this chance and shows the prompt on every tenth one, until the user has rated. */
    public void a() {
        int count = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", count).apply();
        if (!b() && count % SHOW_EVERY == 0) {
            c();
        }
    }

    /** The user has rated already. */
    public boolean b() {
        return prefs.getBoolean("rated", false);
    }

    /** Shows the prompt now. */
    public void c() {
        if (a || activity.isFinishing()) {
            return;
        }
        final RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setStepSize(1f);
        dialog = new AlertDialog.Builder(activity)
                .setView(stars)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (d, which) -> rated((int) stars.getRating()))
                .setOnDismissListener(d -> a = false)
                .show();
        a = true;
    }

    /** Hides the prompt. */
    public void d() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        a = false;
    }

    private void rated(int rating) {
        prefs.edit().putBoolean("rated", true).apply();
        if (listener == null) {
            return;
        }
        if (rating >= 4) {
            listener.onPositiveRating(rating);
        } else {
            listener.onNegativeRating(rating, this);
        }
    }

    public interface a_3 {
        void onPositiveRating(int rating);

        void onNegativeRating(int rating, a_2 appRate);
    }
}
