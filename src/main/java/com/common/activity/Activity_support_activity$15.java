/*
 * Click handler for the message row. It plays press feedback, flips the shared static flag, writes
 * it through the activity's editor and then repaints the button to match.
 */
package com.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.EdgeWallpaperUtils;
import com.fenvilin.edgelighting.R;

/**
 * Toggles messageHot, stored under "message_hot". No installed-package check applies, so
 * every click flips it.
 */
final class Activity_support_activity$15 implements View.OnClickListener
{
  private Activity_support_activity act;
  private RelativeLayout messageLayout;
  private Button messageButton;

  Activity_support_activity$15(Activity_support_activity paramActivity_support, RelativeLayout paramRelativeLayout, Button paramButton)
  {
    act = paramActivity_support;
    messageLayout = paramRelativeLayout;
    messageButton = paramButton;
  }
  
  public final void onClick(View paramView)
  {
    act.clickHandler.pressFeedback(messageLayout);
    // Written with "=!", this is messageHot = !messageHot: two clicks return the flag and the
    // stored value to where they started.
    EdgeWallpaperUtils.messageHot =! EdgeWallpaperUtils.messageHot;
    act.prefsEditor.putBoolean("message_hot", EdgeWallpaperUtils.messageHot);
    act.prefsEditor.commit();
    // The drawable is chosen from the field after the flip, so it always shows the value that was
    // just committed.
    if(EdgeWallpaperUtils.messageHot)
        messageButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
    else
        messageButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
  }
}
