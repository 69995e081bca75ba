/*
 * Binds grid rows for search results. Each SearchBean item string is split on '#', with the second
 * field as a play count and the third as a title. The bindView step fills the row and attaches
 * three tap listeners: cover, action and menu. All three receive the same cover view, the raw item
 * and the URL built here. The row height is computed once and cached on the activity as
 * itemHeight, which every row shares, so later binds reuse it. Diffing compares items through
 * isSameItem, and row ids are positions.
 */
package midevia.com.shipin.ui;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.fenvilin.edgelighting.R;
import com.fenvilin.tools.recyclerview.BaseViewHolder;
import com.fenvilin.tools.recyclerview.ItemDelegate;

import midevia.com.shipin.bean.SearchBean;

import java.util.Random;

final class BadgeTabExampleActivity$30 implements ItemDelegate {
   final BadgeTabExampleActivity activity;
   private final String cat_;

   BadgeTabExampleActivity$30(BadgeTabExampleActivity activity, String urlPrefix) {
      this.activity = activity;
      this.cat_ = urlPrefix;
   }

   @Override
   public final void bindView(BaseViewHolder viewHolder, int position, Object object) {
      SearchBean bean = (SearchBean)object;
      String item = bean.getItem();
      // '#' is escaped as %23 because a literal '#' in a URL would start the fragment and cut off
      // the rest of the name.
      String url = this.cat_ + item.replace("#", "%23");
      ImageView coverView = (ImageView)viewHolder.findView(R.id.rw);
      View actionView = viewHolder.findView(R.id.ie);
      TextView countView = (TextView)viewHolder.findView(R.id.ih);
      ImageView backgroundView = (ImageView)viewHolder.findView(R.id.p_);
      TextView titleView = (TextView)viewHolder.findView(R.id.ye);
      FrameLayout container = (FrameLayout)viewHolder.findView(R.id.gt);
      View menuView = viewHolder.findView(R.id.a5e);
      View optionView = viewHolder.findView(R.id.l4);
      if (EdgeWallpaperUtils.hideOptionButton) {
         optionView.setVisibility(View.GONE);
      }

      optionView.setOnClickListener(new BadgeOwnerListener(this));
      // Picks one of the first 9 background images at random on each bind, so a recycled row can
      // change its background when rebound.
      backgroundView.setImageResource(BadgeTabExampleActivity.backgroundImages[Math.abs((new Random()).nextInt()) % 9]);
      ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
      // Resizes only when the row's height differs from the shared cached height, which avoids a
      // layout pass on every bind.
      if (layoutParams.height == 0 || layoutParams.height != this.activity.itemHeight) {
         int height;
         if (this.activity.itemHeight != 0) {
            height = this.activity.itemHeight;
         } else {
            // Three columns with 4dp of spacing, each item 1.8 times as high as wide.
            float oneDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)1, this.activity.getResources().getDisplayMetrics());
            // Three columns sharing 4 dp of gutter, each 1.8 times as tall as wide. If the width
            // call gives 1080 at density 3, oneDp is 3, (1080 - 12) / 3 = 356, and 1.8 * 356 =
            // 640.8 truncates to 640.
            height = (int)(1.8F * (float)((int)(((com.airbnb.lottie.e.a_2.screenWidthPx() - 4.0F * oneDp) / 3.0F))));
         }

         layoutParams.height = height;
         this.activity.itemHeight = layoutParams.height;
         container.setLayoutParams(layoutParams);
      }
      try {
         // The same title cleanup as the search rows: "x#5#Cool_Tone.aac" shows "Cool Tone". On
         // failure the recycled view keeps its old text.
         titleView.setText(item.split("#")[2].replace(".mp3", "").replace(".aac", "").replace("_", " "));
      } catch (Exception e) {
         e.printStackTrace();
      }

      titleView.setVisibility(View.VISIBLE);

      try {
         // Integer division truncates: 2,500,000 shows "2 M", 1500 shows "1 K", and exactly 1000
         // shows "1000". A non-numeric field throws and is caught, leaving the previous count
         // text.
         int count = Integer.parseInt(item.split("#")[1].replace(".mp3", "").replace(".aac", "").replace("_", " "));
         if (count > 1000000) {
            countView.setText(count / 1000000 + " M");
         } else if (count > 1000) {
            countView.setText(count / 1000 + " K");
         } else {
            countView.setText(count + "");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Each listener gets the raw item; the listeners themselves replace '#' with '_'.
      coverView.setOnClickListener(new BadgeTabExampleActivity$30$1(this, coverView, item, url));
      actionView.setOnClickListener(new BadgeTabExampleActivity$30$2(this, coverView, item, url));
      menuView.setOnClickListener(new BadgeTabExampleActivity$30$3(this, coverView, item, url));
   }

   @Override
   public final boolean areContentsTheSame(Object oldItem, Object newItem) {
      SearchBean oldBean = (SearchBean)oldItem;
      SearchBean newBean = (SearchBean)newItem;
      String oldName = oldBean.getItem();
      String newName = newBean.getItem();
      return BadgeTabExampleActivity.isSameItem(oldName, newName);
   }

   @Override
   public final boolean areItemsTheSame(Object oldItem, Object newItem) {
      SearchBean oldBean = (SearchBean)oldItem;
      SearchBean newBean = (SearchBean)newItem;
      String oldName = oldBean.getItem();
      String newName = newBean.getItem();
      return BadgeTabExampleActivity.isSameItem(oldName, newName);
   }

   @Override
   public final int getLayoutId() {
      return R.layout.ic;
   }

   @Override
   public final long getItemId(Object item, int position) {
      return (long)position;
   }
}
