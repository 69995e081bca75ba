/*
 * Click handler for the ring row. It plays press feedback, flips the shared flag, commits it
 * through the activity's editor, and sets the row's label and button from the new value. It then
 * passes the key and the new value, as the string "true" or "false", to one more call.
 */
package com.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

/**
 * Toggles soundEffectOn, stored as "have_yinxiao", and switches the label between "Ring Open" and
 * "Ring Off".
 */
final class Activity_support_activity$5 implements View.OnClickListener
{
  private Activity_support_activity act;
  private RelativeLayout yinxiao;
  private TextView t2;
  private Button b2;

  Activity_support_activity$5(Activity_support_activity paramActivity_support, RelativeLayout paramRelativeLayout, TextView paramTextView, Button paramButton)
  {
    act = paramActivity_support;
    yinxiao = paramRelativeLayout;
    t2 = paramTextView;
    b2 = paramButton;
  }
  
  public final void onClick(View paramView)
  {
    act.clickHandler.pressFeedback(yinxiao);
    // Flipping before the write keeps the committed value, the label and the drawable in step with
    // the field.
    EdgeWallpaperUtils.soundEffectOn=!EdgeWallpaperUtils.soundEffectOn;
    act.prefsEditor.putBoolean("have_yinxiao",EdgeWallpaperUtils.soundEffectOn);
    act.prefsEditor.commit();
    if(EdgeWallpaperUtils.soundEffectOn) {
        t2.setText("Ring Open");
        b2.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
    }
    else {
        t2.setText("Ring Off");
        b2.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
    }
             // Any exception from this call only prints a stack trace. By then the flag is already
             // flipped, committed and shown, so none of that is undone.
             try {
                     android.arch.lifecycle.a_2.a_3.a(
                        "Power Saving", "have_yinxiao", EdgeWallpaperUtils.soundEffectOn+"");
            } catch (Exception e1) {
                ThrowableExtension.printStackTrace(e1);
            }
  
  }
}
