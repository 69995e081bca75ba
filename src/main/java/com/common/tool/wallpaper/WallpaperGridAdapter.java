/*
 * Binds each StringTriple's address to a card from the shared thumbnail layout and sends taps on
 * any card to the one shared listener.
 */
package com.common.tool.wallpaper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.tool.glide.GlideUtil;
import com.fenvilin.edgelighting.R;

import java.util.List;

/**
 * A grid of wallpapers, each a thumbnail of the given width (3:5). A tap reaches the listener
 * with the position as the view's tag.
 */
public final class WallpaperGridAdapter extends RecyclerView.Adapter<WallpaperGridAdapter.Holder> {
    private final List<StringTriple> items;
    private final View.OnClickListener listener;
    private final int width;

    public WallpaperGridAdapter(List<StringTriple> items, View.OnClickListener listener, int width) {
        this.items = items;
        this.listener = listener;
        this.width = width;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ia, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
        params.width = width;
        // The height is five thirds of the width in integer arithmetic, e.g. width 300 gives 500
        // and width 100 gives 166.
        params.height = width * 5 / 3;
        holder.thumbnail.setLayoutParams(params);
        // CENTER_CROP fills the 3:5 cell and crops whatever part of the image does not fit.
        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.loadImage(items.get(position).getUrl(), holder.thumbnail);
        // The layout's badge view is hidden for every wallpaper.
        holder.badge.setVisibility(View.GONE);
        // Set on every bind, because a recycled view still holds the tag and listener of its
        // previous position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // items must not be null; its size is read directly.
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView badge;

        Holder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.qy);
            badge = (ImageView) view.findViewById(R.id.a56);
        }
    }
}
