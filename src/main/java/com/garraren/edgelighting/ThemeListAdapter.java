/*
 * Fills a list of square theme cards, one per entry of drawableIds, and shows a badge on the card
 * whose position equals LightingConfig.selectedTheme. Position 0 shows the bundled drawable. Every
 * other position loads a thumbnail through GlideUtil from a path built on a base returned by
 * JniUtils. Each card carries its position as its tag for the shared click listener.
 */
package com.garraren.edgelighting;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.tool.glide.GlideUtil;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

public final class ThemeListAdapter extends RecyclerView.Adapter {
    private View.OnClickListener clickListener;
    private Context context;
    /**
     * Only the length, 13, and entry 0 are used; the length is the item count.
     */
    private int[] drawableIds = {
            R.drawable.normal_liuhai,
            R.drawable.normal_liuhai,
            R.drawable.normal_liuhai,
            R.drawable.normal_liuhai,
            R.drawable.normal_liuhai,
            R.drawable.normal_liuhai,
            R.drawable.normal_liuhai,
            R.drawable.normal_liuhai,
            R.drawable.normal_liuhai,
            R.drawable.normal_liuhai,
            R.drawable.normal_liuhai,
            R.drawable.normal_liuhai,
            R.drawable.normal_liuhai
    };
    /**
     * Side length in pixels of each card's overlay; the image takes 70% of it.
     */
    private int itemSize;

    public ThemeListAdapter(final Activity context, int itemSize, final View.OnClickListener clickListener) {
        this.context = context;
        this.itemSize = itemSize;
        this.clickListener = clickListener;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        viewHolder.card.setTag(pos);
        viewHolder.card.setOnClickListener(clickListener);
        // The badge reflects selectedTheme only at bind time, so rows must be rebound after the
        // selection changes.
        if (LightingConfig.selectedTheme == pos) {
            viewHolder.badge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badge.setVisibility(View.GONE);
        }

        viewHolder.selectedOverlay.setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
        viewHolder.image.setScaleType(ImageView.ScaleType.FIT_START);
        // E.g. itemSize 200 gives a centred 140 by 140 image; the int cast truncates.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (itemSize * 0.7), (int) (itemSize * 0.7));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewHolder.image.setLayoutParams(layoutParams);

        if (pos != 0) {
            GlideUtil.getInstance();
            // E.g. position 3 requests the base path followed by "l_3_little.png".
            GlideUtil.loadImage(JniUtils.getSERVERIMAGEUPFOLDERCATEGORY() + "l_" + pos + "_little.png", viewHolder.image);
        } else {
            viewHolder.image.setImageResource(drawableIds[pos]);
        }

    }

    @Override
    public final int getItemCount() {
        return drawableIds.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }

        // attachToRoot is false because RecyclerView attaches the view itself.
        final View view = LayoutInflater.from(this.context).inflate(R.layout.ia, parent, false);

        return new ThemeViewHolder(view);
    }

    /**
     * Caches the card's child views; the inflated root must be a CardView.
     */
    static final class ThemeViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public ImageView image;
        public ImageView badge;
        public RelativeLayout selectedOverlay;

        public ThemeViewHolder(View view) {
            super(view);

            card = (CardView) view;
            image = (ImageView) view.findViewById(R.id.qy);
            badge = (ImageView) view.findViewById(R.id.a56);
            selectedOverlay = (RelativeLayout) view.findViewById(R.id.a2p);
        }
    }
}
