/*
 * Gives press feedback on the same root view it was built with, and is attached as that root
 * view's own click listener.
 */
package com.common.activity;

import android.view.View;

final class Activity_support_activity$1 implements View.OnClickListener
{
  private Activity_support_activity act;
  private View mRoot;

  Activity_support_activity$1(Activity_support_activity paramActivity_support, View paramView)
  {
    act = paramActivity_support;
    mRoot = paramView;
  }
  
  public final void onClick(View paramView)
  {
    act.clickHandler.pressFeedback(mRoot);
  }
}
