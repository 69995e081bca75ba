/*
 * Click handler for a ringtone action. It asks the activity to obtain contact permission and run
 * BadgeTabExampleActivity$25$1 when granted, then dismisses the action dialog. Its fields stay
 * package-visible because that runnable reads them directly.
 */
package midevia.com.shipin.ui;

import android.view.View;

final class BadgeTabExampleActivity$25 implements View.OnClickListener {
   final BadgeTabExampleActivity activity;
   final String fileName;

   BadgeTabExampleActivity$25(BadgeTabExampleActivity activity, String fileName) {
      this.activity = activity;
      this.fileName = fileName;
   }

   @Override
   public final void onClick(View view) {
      this.activity.gotoRequestContactPermission(new BadgeTabExampleActivity$25$1(this), false, true);

      try {
         this.activity.actionDialog.dismiss();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
