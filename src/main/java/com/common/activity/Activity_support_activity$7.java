/*
 * Click handler for the power-saving row. It gives press feedback, flips powerSavingMode, commits
 * it through the activity's shared editor and repaints the button. It then hands the key and the
 * new value, as a "true" or "false" string, to one more call guarded by a catch.
 */
package com.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.EdgeWallpaperUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

/**
 * Toggles powerSavingMode, stored as "power_saving_mode". Here b4 is the powerSaving checkbox, not
 * the b4 of the paired choice.
 */
final class Activity_support_activity$7 implements View.OnClickListener
{
  private Activity_support_activity act;
  private RelativeLayout powerSaving;
  private Button b4;

  Activity_support_activity$7(Activity_support_activity paramActivity_support, RelativeLayout paramRelativeLayout, Button paramButton)
  {
    act = paramActivity_support;
    powerSaving = paramRelativeLayout;
    b4 = paramButton;
  }
  
  public final void onClick(View paramView)
  {
    act.clickHandler.pressFeedback(powerSaving);
    // Each click inverts the stored value, so the row's state depends only on the number of clicks
    // since the last load in onCreate.
    EdgeWallpaperUtils.powerSavingMode=!EdgeWallpaperUtils.powerSavingMode;
    act.prefsEditor.putBoolean("power_saving_mode",EdgeWallpaperUtils.powerSavingMode);
    act.prefsEditor.commit();
    if(EdgeWallpaperUtils.powerSavingMode)
        b4.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
    else
        b4.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

    // An exception from this call is only printed; the flag, the stored value and the drawable
    // keep their new state.
    try {
             android.arch.lifecycle.a_2.a_3.a(
                    "Power Saving", "power_saving_mode", EdgeWallpaperUtils.powerSavingMode+"");
            } catch (Exception e1) {
                ThrowableExtension.printStackTrace(e1);
            }
  }
}
