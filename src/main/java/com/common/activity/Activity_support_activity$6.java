/*
 * Click handler for a row that has only a button. Each click plays press feedback, flips
 * edgeRocketOn, commits it through the activity's editor, repaints the button, and then passes the
 * key and the new value as a "true" or "false" string to one more call.
 */
package com.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.EdgeWallpaperUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

/**
 * Toggles edgeRocketOn, stored as "have_edge_rocket". Only the checkbox changes; this row has no
 * label text.
 */
final class Activity_support_activity$6 implements View.OnClickListener
{
  private Activity_support_activity act;
  private RelativeLayout rocketAd;
  private Button b3;

  Activity_support_activity$6(Activity_support_activity paramActivity_support, RelativeLayout paramRelativeLayout, Button paramButton)
  {
    act = paramActivity_support;
    rocketAd = paramRelativeLayout;
    b3 = paramButton;
  }
  
  public final void onClick(View paramView)
  {
    act.clickHandler.pressFeedback(rocketAd);
    // The flip comes before the write, so the stored value and the drawable both follow the new
    // state.
    EdgeWallpaperUtils.edgeRocketOn=!EdgeWallpaperUtils.edgeRocketOn;
    act.prefsEditor.putBoolean("have_edge_rocket",EdgeWallpaperUtils.edgeRocketOn);
    act.prefsEditor.commit();
    if(EdgeWallpaperUtils.edgeRocketOn)
        b3.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
    else
        b3.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

      // The call is wrapped so that an exception only prints a stack trace and cannot undo the
      // toggle that was already committed.
      try {
             android.arch.lifecycle.a_2.a_3.a(
                    "Power Saving", "have_edge_rocket", EdgeWallpaperUtils.edgeRocketOn+"");
            } catch (Exception e1) {
                ThrowableExtension.printStackTrace(e1);
            }
  }
}
