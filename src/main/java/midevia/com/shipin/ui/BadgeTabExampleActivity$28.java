/*
 * Row delegate for the search results list. Each row shows a title taken from the result's
 * '#'-separated title string, and tapping the row hands the bean to BadgeSearchItemListener.
 * Because both comparison methods return false, list diffing treats every row as a new, changed
 * item. Row ids are simply positions.
 */
package midevia.com.shipin.ui;

import android.widget.TextView;

import com.fenvilin.edgelighting.R;
import com.fenvilin.tools.recyclerview.BaseViewHolder;
import com.fenvilin.tools.recyclerview.ItemDelegate;

import midevia.com.shipin.bean.BaseSearchBean;

final class BadgeTabExampleActivity$28 implements ItemDelegate {
   private final BadgeTabExampleActivity activity;

   BadgeTabExampleActivity$28(BadgeTabExampleActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void bindView(BaseViewHolder viewHolder, int position, Object object) {
      final BaseSearchBean bean = (BaseSearchBean)object;
      TextView titleView = (TextView)viewHolder.findView(R.id.a4r);

      try {
         // The third '#' field, with .mp3 and .aac removed and underscores turned into spaces:
         // "a#123#My_Song.mp3" shows as "My Song". Fewer than three fields throws and is caught,
         // leaving the row's previous text.
         titleView.setText(bean.getTitle().split("#")[2].replace(".mp3", "").replace(".aac", "").replace("_", " "));
      } catch (Exception e) {
         e.printStackTrace();
      }

      titleView.setOnClickListener(new BadgeSearchItemListener(this, bean));

   }

   final void refreshList(BaseSearchBean bean) {
      // Redisplays only when the activity still holds a non-empty result list; null or empty
      // results are left as they are.
      if (this.activity.searchResults != null && this.activity.searchResults.size() > 0) {
         this.activity.showSearchResults(this.activity.searchResults);
      }

   }

   @Override
   public final int getLayoutId() {
      return R.layout.ey;
   }

   @Override
   public final long getItemId(Object o, int position) {
      return (long)position;
   }

   @Override
   public final boolean areContentsTheSame(Object oldItem, Object newItem) {
      return false;
   }

   @Override
   public final boolean areItemsTheSame(Object oldItem, Object newItem) {
      return false;
   }
}
