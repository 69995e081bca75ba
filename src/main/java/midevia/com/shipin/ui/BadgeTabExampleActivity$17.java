/*
 * Handles the app-rating prompt's two outcomes for the activity. A positive rating opens the app's
 * own store listing and then shows a long toast. A negative rating shows a long toast and calls
 * d() on the rating object it was given. In both handlers any exception is printed and swallowed,
 * so a missing store app cannot crash the activity.
 */
package midevia.com.shipin.ui;

import android.content.Context;
import android.widget.Toast;

import com.common.EdgeWallpaperUtils;
import com.fenvilin.edgelighting.R;

final class BadgeTabExampleActivity$17 implements fr.nicolaspomepuy.discreetapprate.a_2.a_3 {
   private final BadgeTabExampleActivity activity;

   BadgeTabExampleActivity$17(final BadgeTabExampleActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onPositiveRating(final int n) {
      try {
         EdgeWallpaperUtils.openOwnStoreListing((Context)this.activity);
         Toast.makeText((Context)this.activity, R.string.rw, Toast.LENGTH_LONG).show();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   @Override
   public final void onNegativeRating(final int n, final fr.nicolaspomepuy.discreetapprate.a_2 appRate) {
      try {
         Toast.makeText((Context)this.activity, R.string.rv, Toast.LENGTH_LONG).show();
         appRate.d();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
