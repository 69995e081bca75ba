/*
 * Base class for the app's activities. It sets up the toolbar, shows the title in a separate
 * TextView, and can wire a back arrow to onBackPressed. It also applies custom animations when a
 * screen is started through applyTransition and when back is pressed, and offers static toast,
 * snackbar and debug-log helpers.
 */
package com.weldavan.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvilin.edgelighting.R;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    /**
     * overridePendingTransition exists only on activities, so a non-activity context gets no
     * animation.
     */
    protected static void applyTransition(Context context) {
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).overridePendingTransition(R.anim.bv, R.anim.bw);
        }
    }

    /**
     * A null toolbar makes the whole call a no-op; otherwise tv_toolbarTitle must be non-null.
     */
    protected final void setupToolbar(Toolbar toolbar, boolean canGoBack, String title, TextView tv_toolbarTitle) {
        if (toolbar != null) {
            // Clears the toolbar's own title so that the text appears only in tv_toolbarTitle.
            toolbar.setTitle("");
            if (canGoBack) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            }
            toolbar.setContentInsetsAbsolute(0, 0);
            tv_toolbarTitle.setText(title);
            setSupportActionBar(toolbar);
            if (canGoBack) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set after super so that the animation applies to this activity's exit as it finishes.
        super.onBackPressed();
        overridePendingTransition(R.anim.bu, R.anim.bx);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showSnackbar(View view, @StringRes int message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void logDebug(String tag, String msg){
        Log.d(tag, msg);
    }
}
