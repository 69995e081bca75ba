/*
 * Binds a list of image URLs or relative paths to square card thumbnails in a RecyclerView, one
 * card per entry. Each card is tagged with its adapter position and given the shared click
 * listener, so the listener can find the entry by reading the tag. Entries starting with http are
 * loaded directly through GlideUtil. Other entries are passed with a space-separated server list
 * from JniUtils.
 */
package com.common.tool.wallpaper;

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

import com.common.data.app.EasyController;
import com.common.tool.glide.GlideUtil;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

import java.util.List;

public final class VideoThumbnailAdapter extends RecyclerView.Adapter {
    private Context context2;
    /**
     * Side length in pixels of each square thumbnail container.
     */
    private int imageWidth;
    private View.OnClickListener itemClickListener;
    private List<String> urls;

    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public CardView card_view;
        public ImageView badge;
        public ImageView thumbnail;
        public RelativeLayout container;

        public ItemViewHolder(View view) {
            super(view);
            card_view = (CardView) view;
            thumbnail = (ImageView) view.findViewById(R.id.qy);
            badge = (ImageView) view.findViewById(R.id.a56);
            container = (RelativeLayout) view.findViewById(R.id.a2p);

        }
    }

    public VideoThumbnailAdapter(Activity activity, List<String> list, int i, View.OnClickListener onClickListener) {
        this.urls = list;
        this.imageWidth = i;
        SharedPreferences sharedPreferences = ((EasyController) activity.getApplicationContext()).prefs;
        SharedPreferences.Editor editor = ((EasyController) activity.getApplicationContext()).prefsEditor;
        this.itemClickListener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        // Returns the list size, or 0 when no list was given.
        return this.urls != null ? this.urls.size() >= 12 ? this.urls.size() : this.urls.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        int i2 = i + 1;
        // Skips binding when the position is past the end of the list. For example, position 5
        // with five URLs gives i2 = 6, which is greater than 5.
        if (this.urls == null || i2 > this.urls.size()) {
            return;
        }
        // The click listener reads this position tag to know which entry was tapped.
        itemViewHolder.card_view.setTag(Integer.valueOf(i));
        itemViewHolder.card_view.setOnClickListener(this.itemClickListener);
        itemViewHolder.badge.setVisibility(View.GONE);
        // Sets the container to imageWidth by imageWidth, so a width of 300 gives a 300x300
        // square.
        itemViewHolder.container.setLayoutParams(new FrameLayout.LayoutParams(this.imageWidth, this.imageWidth));
        if (this.urls.get(i) == null || !this.urls.get(i).startsWith("http")) {
            // Relative paths are resolved against the UHD server list
            String[] servers = JniUtils.getUhdServer().split(" ");
            GlideUtil.getInstance().loadImages(servers, this.urls.get(i), itemViewHolder.thumbnail);
        } else {
            GlideUtil.getInstance().loadImage(this.urls.get(i), itemViewHolder.thumbnail);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The context is taken from the first parent and reused for every later inflation.
        if (this.context2 == null) {
            this.context2 = viewGroup.getContext();
        }
        return new ItemViewHolder(LayoutInflater.from(this.context2).inflate(R.layout.ia, viewGroup, false));
    }
}
