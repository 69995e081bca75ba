/*
 * Click handler for one messaging-app row. It plays press feedback on the row and then takes one
 * of two paths. If the package check passes, it flips a shared static flag, persists it with the
 * activity's editor and repaints the row's button. If the check fails, it shows a colored message
 * instead and leaves both the flag and the stored value untouched.
 */
package com.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.EdgeWallpaperUtils;
import com.common.tool.prompt.MessageClickListener;
import com.fenvilin.edgelighting.R;

/**
 * Toggles viberHot, stored under "viber_hot", only when the package below is installed.
 * onCreate hides this row, so a click arrives only if the row is shown again.
 */
final class Activity_support_activity$11 implements View.OnClickListener
{
  private Activity_support_activity act;
  private RelativeLayout viberLayout;
  private Button viberButton;

  Activity_support_activity$11(Activity_support_activity paramActivity_support, RelativeLayout paramRelativeLayout, Button paramButton)
  {
    act = paramActivity_support;
    viberLayout = paramRelativeLayout;
    viberButton = paramButton;
  }
  
  public final void onClick(View paramView)
  {
    act.clickHandler.pressFeedback(viberLayout);
    // isPackageInstalled returns false for any lookup exception, so a failed lookup also takes the
    // message branch.
    if(Activity_support_activity.isPackageInstalled(act.getApplicationContext(), "com.viber.voip")){
        EdgeWallpaperUtils.viberHot=!EdgeWallpaperUtils.viberHot;
        act.prefsEditor.putBoolean("viber_hot",EdgeWallpaperUtils.viberHot );
        act.prefsEditor.commit();
        if(EdgeWallpaperUtils.viberHot)
            viberButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            viberButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

    }else{

        // The text is HTML font markup that gives the message its green color, with the app name
        // inside the span.
        String str = "<font color=\"#00bf12\">"
                + " Please Install Viber " + " , "
                + " ^ _ ^ "
                + "</font>";
        // A new MessageClickListener is built for each failed click and is given the activity.
        MessageClickListener support=new MessageClickListener(act);
        support.showMessage(str);
    }
  }
}
