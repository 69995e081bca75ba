/*
 * Click handler for one messaging-app row. It plays press feedback on the row and then looks for
 * the package. If the package is found, it flips the shared static flag, commits it through the
 * activity's editor and repaints the button from the new value. If not, it shows a colored prompt
 * and leaves the flag, the stored value and the drawable unchanged.
 */
package com.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.EdgeWallpaperUtils;
import com.common.tool.prompt.MessageClickListener;
import com.fenvilin.edgelighting.R;

/**
 * Toggles whatsappHot, stored under "whatsapp_hot", but only when the package named below is
 * installed.
 */
final class Activity_support_activity$3 implements View.OnClickListener
{
  private Activity_support_activity act;
  private RelativeLayout whatsappLayout;
  private Button whatsappButton;

  Activity_support_activity$3(Activity_support_activity paramActivity_support, RelativeLayout paramRelativeLayout, Button paramButton)
  {
    act = paramActivity_support;
    whatsappLayout = paramRelativeLayout;
    whatsappButton = paramButton;
  }
  
  public final void onClick(View paramView)
  {
    act.clickHandler.pressFeedback(whatsappLayout);

    // The lookup treats any exception as not installed, so a failing package query also leads to
    // the prompt.
    if(Activity_support_activity.isPackageInstalled(act.getApplicationContext(), "com.whatsapp")){
        EdgeWallpaperUtils.whatsappHot=!EdgeWallpaperUtils.whatsappHot;
        act.prefsEditor.putBoolean("whatsapp_hot",EdgeWallpaperUtils.whatsappHot);
        act.prefsEditor.commit();
        if(EdgeWallpaperUtils.whatsappHot)
            whatsappButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            whatsappButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

    }else{

        // The prompt text is HTML font markup; a new MessageClickListener is built with the
        // activity for each failed click.
        String str = "<font color=\"#00bf12\">"
                + " Please Install WhatsApp " + " , "
                + " ^ _ ^ "
                + "</font>";
        MessageClickListener support=new MessageClickListener(act);
        support.showMessage(str);
    }
  }
}
