/*
 * Binds a list of StringTriple entries to a grid of square cards. Each card shows a thumbnail that
 * GlideUtil loads from the server thumbnail folder joined with the item's URL. The owner passes in
 * the item list, the side length in pixels and a click listener. Each card carries its position as
 * a tag, so one shared listener can tell which card was tapped. A badge marks the card whose
 * position plus 10000 equals the selected handle icon stored in SharedPreferences, and only while
 * the EdgeWallpaperUtils handle type flags select the pink-love style.
 */
package com.common.tool.wallpaper.edgeicon;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.glide.GlideUtil;
import com.common.tool.wallpaper.StringTriple;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import java.util.List;

public final class EdgeIconAdapter extends RecyclerView.Adapter {
    private List<StringTriple> items;
    /**
     * Holds the item from the most recent bind and is overwritten on every onBindViewHolder call.
     */
    private StringTriple currentItem;
    private int itemSize;
    /**
     * Taken from the first parent seen in onCreateViewHolder and reused for all later inflations.
     */
    private Context context;
    private View.OnClickListener clickListener;
    private SharedPreferences prefs;

    public EdgeIconAdapter(Activity activity, int layoutRes, List<StringTriple> items, int itemSize, View.OnClickListener clickListener) {
        this.items = items;
        this.itemSize = itemSize;
        EasyController application = (EasyController) activity.getApplicationContext();
        this.prefs = application.prefs;
        SharedPreferences.Editor editor = application.prefsEditor;
        this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount  () {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.context == null)
            this.context = parent.getContext();
        View view = LayoutInflater.from(this.context).inflate(R.layout.ia, parent, false);
        return new IconViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IconViewHolder holder = (IconViewHolder) viewHolder;
        // Same as position < size; a position outside the list leaves the holder untouched.
        if ((this.items != null) && (position + 1 <= this.items.size())) {
            holder.cardView.setTag(Integer.valueOf(position));
            holder.cardView.setOnClickListener(this.clickListener);
            // The stored selection is re-read on every bind, so a notifyItemChanged after the
            // preference changes shows the new badge state; the static value is only the fallback
            // when the key is absent.
            EdgeWallpaperUtils.selectedHandleIcon = this.prefs.getInt("select_which_edge_icon", EdgeWallpaperUtils.selectedHandleIcon);
            holder.badgeView.setVisibility(View.GONE);
            // The badge needs a selection of 10000 or more under the pink-love handle type. For
            // example, a stored 10003 shows it on position 3 and on no other card.
            if (!EdgeWallpaperUtils.handleTypeCircle && EdgeWallpaperUtils.handleTypePinkLove && !EdgeWallpaperUtils.handleTypeGesture && EdgeWallpaperUtils.selectedHandleIcon >= 10000) {
                int selectedIcon = EdgeWallpaperUtils.selectedHandleIcon;
                if (selectedIcon - 10000 == position) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                }
            }
            // The card is itemSize square and the icon is 40% of that, so an itemSize of 320 gives
            // a 128 by 128 pixel icon.
            holder.container.setLayoutParams(new FrameLayout.LayoutParams(this.itemSize, this.itemSize));
            holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int) (this.itemSize * 0.4D), (int) (this.itemSize * 0.4D));
            iconParams.addRule(13);
            holder.iconView.setLayoutParams(iconParams);
            this.currentItem = ((StringTriple) this.items.get(position));
            GlideUtil.getInstance();
            GlideUtil.loadImage(JniUtils.getSERVERIMAGEUPFOLDERTHUMB() + this.currentItem.getUrl().toString(), holder.iconView);
            return;
        }
    }

    static final class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public CardView cardView;
        public ImageView badgeView;
        public RelativeLayout container;

        public IconViewHolder(View view) {
            super(view);
            this.cardView = ((CardView) view);
            this.iconView = ((ImageView) view.findViewById(R.id.qy));
            this.badgeView = ((ImageView) view.findViewById(R.id.a56));
            this.container = ((RelativeLayout) view.findViewById(R.id.a2p));
        }
    }
}
