/*
 * Closes the settings screen by finishing its activity when the done button is clicked; no
 * preference is written here.
 */
package com.common.activity;

import android.view.View;

final class Activity_support_activity$8 implements View.OnClickListener
{
  private Activity_support_activity act;

  Activity_support_activity$8(Activity_support_activity paramActivity_support)
  {
    act = paramActivity_support;
  }
  
  public final void onClick(View paramView)
  {
    act.finish();
  }
}
