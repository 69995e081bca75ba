/*
 * Supplies the category banner's items: the image URLs, the image loading, the titles and the item
 * height. Titles and page selection both wrap the position by the number of categories, so the
 * list can be longer than the category set. Image paths that do not start with http are relative
 * and get a server prefix from JniUtils. The category list must not be empty, because the modulo
 * by its size would throw.
 */
package midevia.com.shipin.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.tool.glide.GlideUtil;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.adapter.VideoListAdapter;
import midevia.com.shipin.bean.Category;
import midevia.com.shipin.bean.Categorys;

import java.util.List;

final class BadgeTabExampleActivity$3 implements VideoListAdapter.ItemProvider {
    private final BadgeTabExampleActivity activity;
    private final Categorys categories;


    BadgeTabExampleActivity$3(BadgeTabExampleActivity activity, Categorys categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public final void bindItems(List<String> list, int position, String url) {
        // Example: with 5 categories, position 7 selects pager page 7 % 5 + 1 = 3.
        this.activity.categoryPager.setCurrentItem(position % ((Categorys)this.categories).getItems().size() + 1);
    }

    @Override
    public final String getItemUrl(int position, String iconUrl) {

        if (iconUrl.startsWith("http")) {
            return iconUrl;
        } else {
            // A relative icon path is joined to the cover base from getUhdCover; absolute http
            // URLs are returned unchanged.
            return JniUtils.getUhdCover() + iconUrl;
        }
    }

    @Override
    public final boolean isImageLoaded(String url, ImageView imageView) {
        if (url.startsWith("http")) {
            GlideUtil.getInstance();
            GlideUtil.loadImage(url, imageView);
        } else {
            // Non-http paths are loaded by giving Glide every host listed in the space-separated
            // server string along with the relative path. The method always reports true.
            String[] servers = JniUtils.getUhdServer().split(" ");
            GlideUtil.getInstance();
            GlideUtil.loadImages(servers, url, imageView);
        }

        return true;
    }

    @Override
    public final void bindTitle(TextView titleView, int position, String url) {
        titleView.setText(((Category)this.categories.getItems().get(position % this.categories.getItems().size())).getName());
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public final int computeItemHeight(float width) {
        // Banner items are half as tall as they are wide: a width of 1080 gives 540.
        int height = (int)(0.5F * width);
        return height;
    }
}
