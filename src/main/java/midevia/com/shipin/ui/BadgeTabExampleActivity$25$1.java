/*
 * Runs after the contacts permission is granted. It builds the ringtone path as the storage
 * directory plus /SmartMusic/ plus the captured file name, storing it in the static
 * WallpaperSettings.ringtonePath. It then opens the system contact picker. For a file name of
 * song.mp3 the path ends in /SmartMusic/song.mp3.
 */
package midevia.com.shipin.ui;

import android.content.Intent;
import android.provider.ContactsContract;

import com.common.data.app.EasyController;
import com.common.tool.wallpaper.WallpaperSettings;

final class BadgeTabExampleActivity$25$1 implements Runnable {
   private final BadgeTabExampleActivity$25 clickListener;

   BadgeTabExampleActivity$25$1(BadgeTabExampleActivity$25 clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public final void run() {
      WallpaperSettings.ringtonePath = EasyController.getInstance().getStorageDir().getAbsolutePath() + "/" + "SmartMusic" + "/" + this.clickListener.fileName;
      Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);

      try {
         // Request code 100 is the code the activity will receive with the picked contact, where
         // the stored ringtone path is read back.
         this.clickListener.activity.startActivityForResult(intent, 100);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
