/*
 * Handles a tap on a result's action view. It toggles playback right away, with no permission
 * request, using the item name with '#' replaced by '_' along with the cover view and the
 * thumbnail URL.
 */
package midevia.com.shipin.ui;

import android.view.View;
import android.widget.ImageView;

final class BadgeTabExampleActivity$30$2 implements View.OnClickListener {
   private final BadgeTabExampleActivity$30 delegate;
   private final ImageView image;
   private final String item;
   private final String thumbnail;

    BadgeTabExampleActivity$30$2(BadgeTabExampleActivity$30 delegate, ImageView image, String item, String thumbnail) {
      this.delegate = delegate;
      this.image = image;
      this.item = item;
      this.thumbnail = thumbnail;
   }

   @Override
   public final void onClick(View view) {
      this.delegate.activity.togglePlayback(this.image, this.item.replace("#", "_"), this.thumbnail);
   }
}
