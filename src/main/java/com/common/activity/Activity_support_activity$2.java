package com.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.EdgeWallpaperUtils;
import com.fenvilin.edgelighting.R;

/**
 * Toggles emailHot, stored under "email_hot". Flipping before the write keeps the committed
 * value and the drawable matching the field. No installed-package check gates this row.
 */
final class Activity_support_activity$2 implements View.OnClickListener
{
  private Activity_support_activity act;
  private RelativeLayout dockLayout;
  private Button emailButton;

  Activity_support_activity$2(Activity_support_activity paramActivity_support, RelativeLayout paramRelativeLayout, Button paramButton)
  {
    act = paramActivity_support;
    dockLayout = paramRelativeLayout;
    emailButton = paramButton;
  }
  
  public final void onClick(View paramView)
  {
    act.clickHandler.pressFeedback(dockLayout);
    EdgeWallpaperUtils.emailHot=!EdgeWallpaperUtils.emailHot;
    act.prefsEditor.putBoolean("email_hot",EdgeWallpaperUtils.emailHot);
    act.prefsEditor.commit();
   if(EdgeWallpaperUtils.emailHot )
       emailButton.setBackgroundResource( R.drawable.innjoo_preference_checkbox_on);
   else
       emailButton.setBackgroundResource( R.drawable.innjoo_preference_checkbox_off);
  }
}
