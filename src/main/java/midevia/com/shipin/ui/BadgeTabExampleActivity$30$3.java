/*
 * Handles a tap on a result's menu view. It opens the activity's item menu for that result,
 * passing the cover view, the item name with '#' replaced by '_', and the thumbnail URL.
 */
package midevia.com.shipin.ui;

import android.view.View;
import android.widget.ImageView;

final class BadgeTabExampleActivity$30$3 implements View.OnClickListener {
   private final BadgeTabExampleActivity$30 delegate;
   private final ImageView image;
   private final String item;
   private final String thumbnail;

    BadgeTabExampleActivity$30$3(BadgeTabExampleActivity$30 delegate, ImageView image, String item, String thumbnail) {
      this.delegate = delegate;
      this.image = image;
      this.item = item;
      this.thumbnail = thumbnail;
   }

   @Override
   public final void onClick(View view) {
      this.delegate.activity.showItemMenu(this.image, this.item.replace("#", "_"), this.thumbnail);
   }
}
