/*
 * Click handler for the phone row. It plays feedback on the row, flips the shared flag, commits
 * the new value through the activity's editor and then picks the button's drawable from that
 * value.
 */
package com.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.EdgeWallpaperUtils;
import com.fenvilin.edgelighting.R;

/**
 * Toggles phoneHot, stored under "phone_hot". No installed-package check applies, so
 * every click flips it.
 */
final class Activity_support_activity$14 implements View.OnClickListener
{
  private Activity_support_activity act;
  private RelativeLayout shortcutLayout;
  private Button phoneButton;

  Activity_support_activity$14(Activity_support_activity paramActivity_support, RelativeLayout paramRelativeLayout, Button paramButton)
  {
    act = paramActivity_support;
    shortcutLayout = paramRelativeLayout;
    phoneButton = paramButton;
  }
  
  public final void onClick(View paramView)
  {
    act.clickHandler.pressFeedback(shortcutLayout);
    // "=!" is assignment of the negation, that is, phoneHot = !phoneHot.
    EdgeWallpaperUtils.phoneHot =! EdgeWallpaperUtils.phoneHot;
    act.prefsEditor.putBoolean("phone_hot", EdgeWallpaperUtils.phoneHot);
    // commit() is synchronous, so the stored value is already in place before the drawable
    // changes.
    act.prefsEditor.commit();
    if(EdgeWallpaperUtils.phoneHot)
        phoneButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
    else
        phoneButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
  }
}
