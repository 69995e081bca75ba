/*
 * Handles a tap on a result's cover image. It turns the item's '#' separators into underscores,
 * for example "a#12#Song.mp3" becomes "a_12_Song.mp3". It then starts playback only after storage
 * permission is granted, passing the activity's denied and never-ask handlers. The fields are
 * copied into locals first so the lambda captures fixed values.
 */
package midevia.com.shipin.ui;

import android.view.View;
import android.widget.ImageView;

final class BadgeTabExampleActivity$30$1 implements View.OnClickListener {
   private final BadgeTabExampleActivity$30 delegate;
   private final ImageView image;
   private final String item;
   private final String thumbnail;

    BadgeTabExampleActivity$30$1(BadgeTabExampleActivity$30 delegate, ImageView image, String item, String thumbnail) {
      this.delegate = delegate;
      this.image = image;
      this.item = item;
      this.thumbnail = thumbnail;
   }

   @Override
   public final void onClick(View view) {
      BadgeTabExampleActivity activity = this.delegate.activity;
      ImageView image = this.image;
      String name = this.item.replace("#", "_");
      String thumbnail = this.thumbnail;
       activity.requestStoragePermission(() -> {
           activity.startPlayback(image, name, thumbnail, true);
       }, BadgeTabExampleActivity::onPermissionDenied, BadgeTabExampleActivity::onPermissionNeverAsk, false, true);
   }
}
