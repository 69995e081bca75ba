/*
 * Drives the horizontal tab strip that chooses the video source. selectedIndex and the activity's
 * videoFromType are mapped both ways: tab 1 is type 4, tab 2 is type 5, tab 3 is type 3, and tab 0
 * is the saved preference. The constructor derives the starting tab from the current type. The
 * bindView step highlights the selected tab, and selectTab moves the highlight, updates the type,
 * reloads videos and scrolls the strip.
 */
package midevia.com.shipin.ui;

import android.widget.TextView;

import com.fenvilin.edgelighting.R;
import com.fenvilin.tools.recyclerview.BaseViewHolder;
import com.fenvilin.tools.recyclerview.ItemDelegate;

final class BadgeTabExampleActivity$34 implements ItemDelegate {
   private final BadgeTabExampleActivity activity;
   private int selectedIndex;

   BadgeTabExampleActivity$34(BadgeTabExampleActivity activity) {
      this.activity = activity;
      this.selectedIndex = 0;
      // Any type other than 3, 4 or 5 leaves the first tab selected.
      if (activity.videoFromType == 3) {
         this.selectedIndex = 3;
      } else if (activity.videoFromType == 4) {
         this.selectedIndex = 1;
      } else if (activity.videoFromType == 5) {
         this.selectedIndex = 2;
      }

   }

   @Override
   public final void bindView(BaseViewHolder viewHolder, int position, Object object) {
      String title = (String)object;
      TextView titleView = (TextView)viewHolder.findView(R.id.a_q);
      titleView.setText(title);
      titleView.setTextColor(-1);
      if (this.selectedIndex == position) {
         titleView.setBackgroundResource(R.drawable.media_header1);
          titleView.setTextColor(-1);
      } else {
         titleView.setBackgroundResource(R.drawable.media_header2);
          titleView.setTextColor(-12040120);
      }

      viewHolder.itemView.setOnClickListener(new BadgeItemListener(this, position));
   }

    final void selectTab(final int n) {
        // Both the old and the new index are notified, so the previous tab loses its highlight and
        // the new one gains it. This must happen around the assignment.
        this.activity.tabAdapter.notifyItemChanged(this.selectedIndex);
        this.selectedIndex = n;
        this.activity.tabAdapter.notifyItemChanged(this.selectedIndex);
        // Starts from the saved type with the current one as fallback; that value survives only if
        // n is outside 0 to 3.
        this.activity.videoFromType = this.activity.preferences.getInt("VideoFromType", this.activity.videoFromType);
        if (this.selectedIndex == 3) {
            this.activity.videoFromType = 3;
        }
        else if (this.selectedIndex == 1) {
            this.activity.videoFromType = 4;
        }
        else if (this.selectedIndex == 2) {
            this.activity.videoFromType = 5;
        }
        else if (this.selectedIndex == 0) {
            // Tab 0 restores the user's saved type, using 2 when nothing has been saved.
            this.activity.videoFromType = this.activity.preferences.getInt("VideoFromType", 2);
        }
        this.activity.loadVideoType(this.activity.videoFromType);
        this.activity.tabRecyclerView.smoothScrollToPosition(n);
    }

   @Override
   public final boolean areContentsTheSame(Object oldItem, Object newItem) {
      return isEqualTextSafe((String)oldItem, (String)newItem);
   }

   @Override
   public final boolean areItemsTheSame(Object oldItem, Object newItem) {
      return isEqualText((String)oldItem, (String)newItem);
   }

   /**
    * Returns false instead of throwing when the first string is null.
    */
   private static boolean isEqualText(String first, String second) {
      try {
         return first.equals(second);
      } catch (Exception e) {
         return false;
      }
   }
   private static boolean isEqualTextSafe(String first, String second) {
      try {
         return first.equals(second);
      } catch (Exception e) {
         return false;
      }
   }

   @Override
   public final int getLayoutId() {
      return R.layout.ev;
   }

   @Override
   public final long getItemId(Object item, int position) {
      return (long)position;
   }
}
