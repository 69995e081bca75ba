/*
 * Click handler for one messaging-app row. When the checked package is present, a click flips the
 * shared static flag, commits it through the activity's editor and repaints the row's button from
 * the new value. When the package is absent, the flag stays as it was and a colored HTML prompt is
 * shown instead.
 */
package com.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.EdgeWallpaperUtils;
import com.common.tool.prompt.MessageClickListener;
import com.fenvilin.edgelighting.R;

/**
 * Toggles telegramHot, stored under "tele_hot", only when the package below is installed. onCreate
 * hides this row, so a click arrives only if the row is shown again.
 */
final class Activity_support_activity$12 implements View.OnClickListener
{
  private Activity_support_activity act;
  private RelativeLayout teleLayout;
  private Button teleButton;

  Activity_support_activity$12(Activity_support_activity paramActivity_support, RelativeLayout paramRelativeLayout, Button paramButton)
  {
    act = paramActivity_support;
    teleLayout = paramRelativeLayout;
    teleButton = paramButton;
  }
  
  public final void onClick(View paramView)
  {
    act.clickHandler.pressFeedback(teleLayout);
    // Any exception during the lookup counts as not installed and leads to the prompt.
    if(Activity_support_activity.isPackageInstalled(act.getApplicationContext(), "org.telegram.messenger")){
        // "=!" here is plain assignment of the negation, so the line reads telegramHot =
        // !telegramHot.
        EdgeWallpaperUtils.telegramHot =! EdgeWallpaperUtils.telegramHot;
        act.prefsEditor.putBoolean("tele_hot",EdgeWallpaperUtils.telegramHot);
        act.prefsEditor.commit();
        if(EdgeWallpaperUtils.telegramHot)
            teleButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        else
            teleButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

    }else{

        // Font markup colors the prompt; the row's flag, stored value and drawable are not touched
        // on this path.
        String str = "<font color=\"#00bf12\">"
                + " Please Install Telegram " + " , "
                + " ^ _ ^ "
                + "</font>";
        MessageClickListener support=new MessageClickListener(act);
        support.showMessage(str);
    }
  }
}
