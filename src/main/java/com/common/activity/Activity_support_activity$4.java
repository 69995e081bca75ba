/*
 * Click handler for the clean row. It flips rocketOpen only when a gate passes, persists the new
 * value, and updates the row's label and button. It also updates the activity's done button, which
 * reads PREVIEW while the flag is on and Done otherwise. When the gate fails, nothing changes
 * beyond the press feedback.
 */
package com.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.tool.unlock.UnlockManager;
import com.fenvilin.edgelighting.R;

final class Activity_support_activity$4 implements View.OnClickListener
{
  private Activity_support_activity act;
  private LinearLayout r1;
  private TextView t1;
  private Button b1;

  Activity_support_activity$4(Activity_support_activity paramActivity_support, LinearLayout paramLinearLayout, TextView paramTextView, Button paramButton)
  {
    act = paramActivity_support;
    r1 = paramLinearLayout;
    t1 = paramTextView;
    b1 = paramButton;
  }
  
  public final void onClick(View paramView)
  {
    act.clickHandler.pressFeedback(r1);
    // The gate passes on ratingShown, on an already enabled feature, or on a successful buyFeature
    // call, tested in that order. The || stops at the first true value, so buyFeature runs only
    // when the first two fail. cleaner is assigned in onCreate only when ratingShown is false, and
    // testing ratingShown first keeps the true case from dereferencing it.
    if(EdgeWallpaperUtils.ratingShown||act.cleaner.isFeatureEnabled(UnlockManager.UnlockType.rocket)||
            (act.cleaner.buyFeature(UnlockManager.UnlockType.rocket))){
    EdgeWallpaperUtils.rocketOpen=!EdgeWallpaperUtils.rocketOpen;
    act.prefsEditor.putBoolean("rocket_is_open_or_not",EdgeWallpaperUtils.rocketOpen);
    act.prefsEditor.commit();
    if (EdgeWallpaperUtils.rocketOpen) {
        t1.setText("Clean Off");
        b1.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
    } else {
        t1.setText("Clean On");
        b1.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
    }

    // doneButton is reached through the activity's field, so the same button that onCreate
    // labelled is updated here.
    if(EdgeWallpaperUtils.rocketOpen)
        act.doneButton.setText("PREVIEW");
    else
        act.doneButton.setText("Done");
    }
  }
}
