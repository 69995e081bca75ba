/*
 * Binds one cell of a video thumbnail grid whose items are plain strings, through the ItemDelegate
 * calls the list makes. Each bind turns the item into a thumbnail address, loads it with GlideUtil
 * and sets a VideoClickListener on the row. The outer EntertainmentEdgeVideo instance is shared
 * state: its cardHeight caches the card height for all cells, and its resources give the display
 * metrics.
 */
package com.common;

import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.tool.glide.GlideUtil;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;
import com.fenvilin.tools.recyclerview.BaseViewHolder;
import com.fenvilin.tools.recyclerview.ItemDelegate;

import midevia.com.shipin.utils.AesEncodeUtil;

/**
 * The delegate of the hot-video grid of EntertainmentEdgeVideo: binds each thumbnail and opens
 * the player on a tap (VideoClickListener).
 */
final class EntertainmentEdgeVideo$1 implements ItemDelegate {
    final EntertainmentEdgeVideo this$0;
    private final String finalBaseUrl;

    EntertainmentEdgeVideo$1(EntertainmentEdgeVideo edge, String finalBaseUrl) {
        this.this$0 = edge;
        this.finalBaseUrl = finalBaseUrl;
    }


    @Override
    public int getLayoutId() {
        return R.layout.hx;
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        // Items are compared as strings, so a non-String item throws ClassCastException here and
        // in bindView.
        return EntertainmentEdgeVideo.equalsSafe((String) oldItem, (String) newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return EntertainmentEdgeVideo.equalsSafe((String) oldItem, (String) newItem);
    }

    @Override
    public long getItemId(Object item, int position) {
        // The id is the adapter position, so it identifies the slot rather than the item.
        return position;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, Object item) {
        String s = (String) item;
        CardView card = (CardView)holder.findView(R.id.gt);

        String itemUrl;

        ImageView miniContent = (ImageView)holder.findView(R.id.p_);
        holder.findView(R.id.ye);

        if (!s.startsWith("http://")) {
            String unMediaUrl = AesEncodeUtil.testDecrypt(s);
            itemUrl = finalBaseUrl + JniUtils.getMiniUrlBegin() + unMediaUrl + JniUtils.getMiniUrlEnd();
            String baseItemUrl = finalBaseUrl + unMediaUrl + JniUtils.getGifUrlEnd();

            int positionSlot = position % 8;
            int cycle = this$0.cycleIndex;
        } else {
            itemUrl = s;
        }

        GlideUtil.getInstance().loadImage(itemUrl, miniContent);

        // The listener is replaced on every bind because holders are recycled and would otherwise
        // keep an earlier item.
        holder.itemView.setOnClickListener(new VideoClickListener(this, s, itemUrl, finalBaseUrl));

        ViewGroup.LayoutParams cp = card.getLayoutParams();

        // The height is computed once, cached in this$0.cardHeight, and then applied to every
        // recycled card whose height differs from it.
        if (cp.height == 0 || cp.height != this$0.cardHeight) {
            if (this$0.cardHeight != 0) {
                cp.height = this$0.cardHeight;
            } else {
                float padding4dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this$0.getResources().getDisplayMetrics());
                // Three cells per row across the screen width, minus four one-dp gaps; at 1080 px
                // and density 3, (1080 − 12) / 3 = 356, so the height is (int) (1.8 × 356) = 640.
                int orgWidth = (int) ((((float) com.airbnb.lottie.e.a_2.screenWidthPx()) - padding4dp * 4) / 3);
                cp.height = (int) (1.8f * orgWidth);
                this$0.cardHeight = cp.height;
            }
            card.setLayoutParams(cp);
        }
    }
}
