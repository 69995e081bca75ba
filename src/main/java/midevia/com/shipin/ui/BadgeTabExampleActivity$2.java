package midevia.com.shipin.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvilin.edgelighting.R;
import com.fenvilin.tools.recyclerview.BaseViewHolder;

import midevia.com.shipin.adapter.VideoListAdapter;
import midevia.com.shipin.bean.SearchBean;

import java.util.List;

/**
 * Provider for one category of sounds: each row is bound like a search result (play, toggle,
 * menu), and its option button opens the search.
 */
final class BadgeTabExampleActivity$2 implements VideoListAdapter.ItemBoundListener {
    final BadgeTabExampleActivity activity;
    private final BadgeTabExampleActivity$30 rows;

    BadgeTabExampleActivity$2(BadgeTabExampleActivity activity, String urlPrefix) {
        this.activity = activity;
        this.rows = new BadgeTabExampleActivity$30(activity, urlPrefix);
    }

    @Override
    public final void onItemBound(View itemView, String item) {
        rows.bindView(new BaseViewHolder(itemView) {
        }, 0, new SearchBean(item));
        itemView.findViewById(R.id.l4).setOnClickListener(new BadgeSearchListener(this));
    }

    @Override
    public final int computeItemHeight(float width) {
        return activity.itemHeight;
    }

    @Override
    public final void bindItems(List<String> items, int position, String item) {
    }

    @Override
    public final void bindTitle(TextView title, int position, String item) {
    }

    @Override
    public final String getItemUrl(int position, String item) {
        return item;
    }

    @Override
    public final boolean isImageLoaded(String image, ImageView view) {
        // The row shows a background picked in onItemBound, not a served image.
        return true;
    }
}
