/*
 * Forwards each click on a view it is attached to into the settings fragment's permission-page
 * action.
 */
package com.fenvilin.edge8.click;

import android.view.View;

final class ClickForwarder implements View.OnClickListener {
   private final SettingsFragment target;

   ClickForwarder(SettingsFragment target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      // The clicked view is ignored, so every source triggers the same call.
      this.target.openPermissionPage();
   }
}
