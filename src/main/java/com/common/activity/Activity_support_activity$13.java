/*
 * Click handler for the row whose check accepts any of three package names. It plays press
 * feedback on the row first. If at least one of the names is found, it flips the shared flag,
 * commits it and repaints the button. If none is found, it shows a colored prompt and writes
 * nothing.
 */
package com.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.EdgeWallpaperUtils;
import com.common.tool.prompt.MessageClickListener;
import com.fenvilin.edgelighting.R;

/**
 * Toggles skypeHot, stored under "skype_hot".
 */
final class Activity_support_activity$13 implements View.OnClickListener
{
  private Activity_support_activity act;
  private RelativeLayout skypeLayout;
  private Button skypeButton;

  Activity_support_activity$13(Activity_support_activity paramActivity_support, RelativeLayout paramRelativeLayout, Button paramButton)
  {
    act = paramActivity_support;
    skypeLayout = paramRelativeLayout;
    skypeButton = paramButton;
  }
  
  public final void onClick(View paramView)
  {
    act.clickHandler.pressFeedback(skypeLayout);
    // The || chain stops at the first name that is found, so later lookups run only when earlier
    // ones fail; each failed lookup returns false rather than throwing.
    if(Activity_support_activity.isPackageInstalled(act.getApplicationContext(), "com.skype.raider") ||
       Activity_support_activity.isPackageInstalled(act.getApplicationContext(), "com.skype.polaris") ||
       Activity_support_activity.isPackageInstalled(act.getApplicationContext(), "com.skype.rover")    ) {
        // The flag is flipped before the write, so the committed value and the drawable chosen
        // below both follow the new state.
        EdgeWallpaperUtils.skypeHot=!EdgeWallpaperUtils.skypeHot;
        act.prefsEditor.putBoolean("skype_hot",EdgeWallpaperUtils.skypeHot);
        act.prefsEditor.commit();
        if(EdgeWallpaperUtils.skypeHot)
            skypeButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            skypeButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

    }else{

        // HTML font markup colors the prompt, and a fresh MessageClickListener is made for each
        // failed click.
        String str = "<font color=\"#00bf12\">"
                + " Please Install skype " + " , "
                + " ^ _ ^ "
                + "</font>";
        MessageClickListener support=new MessageClickListener(act);
        support.showMessage(str);
    }
  }
}
