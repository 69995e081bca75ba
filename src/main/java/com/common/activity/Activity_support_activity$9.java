/*
 * Click handler for the first option of the paired choice built in the activity's onCreate. It
 * sets the shared static flag, writes it through the activity's editor, plays press feedback on
 * the clicked row, and then repaints both buttons so that exactly one shows the on drawable.
 */
package com.common.activity;

import android.view.View;
import android.widget.Button;

import com.common.EdgeWallpaperUtils;
import com.fenvilin.edgelighting.R;

/**
 * Selects the first of a two-way choice: sets s6CurvedEffect to true and stores it as
 * "is_s6_effect". Repeated clicks give the same result.
 */
final class Activity_support_activity$9 implements View.OnClickListener
{
  private Activity_support_activity act;
  private Button b4;
  private Button b5;

  Activity_support_activity$9(Activity_support_activity paramActivity_support, Button paramButton1, Button paramButton2)
  {
    act = paramActivity_support;
    b4 = paramButton1;
    b5 = paramButton2;
  }
  
  public final void onClick(View paramView)
  {
      EdgeWallpaperUtils.s6CurvedEffect=true;
      act.prefsEditor.putBoolean("is_s6_effect",EdgeWallpaperUtils.s6CurvedEffect);
      // commit() writes synchronously, so the stored value is in place before the buttons are
      // repainted.
      act.prefsEditor.commit();

      act.clickHandler.pressFeedback(paramView);
      // Both tests read the flag that was just set to true, so b4 always ends up with the on
      // drawable and b5 with the off drawable.
      if(EdgeWallpaperUtils.s6CurvedEffect)
          b4.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
      else
          b4.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

      if(!EdgeWallpaperUtils.s6CurvedEffect)
          b5.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
      else
          b5.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
  }
}
