/*
 * Supplies the grid of 4K images for a single category. A tap on an item opens a full-screen
 * slideshow, with the list converted by the activity's static helpers into the image,
 * category-name and UHD extras plus the tapped position. Relative paths get the small-image prefix
 * for thumbnails and are loaded through the server list from JniUtils. Items are tall portrait
 * tiles and carry no title.
 */
package midevia.com.shipin.ui;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.tool.glide.GlideUtil;
import com.common.tool.wallpaper.SlideImageActivityJustForEntertainment;
import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.adapter.VideoListAdapter;
import midevia.com.shipin.bean.Category;

import java.util.List;

final class BadgeTabExampleActivity$4 implements VideoListAdapter.ItemProvider {
    private final BadgeTabExampleActivity activity;
    private final Category category;

    BadgeTabExampleActivity$4(BadgeTabExampleActivity activity, Category category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public final void bindItems(List<String> list, int position, String url) {
        try {
            Intent intent = new Intent(this.activity, SlideImageActivityJustForEntertainment.class);
            intent.putExtra("IMAGE_ARRAY", BadgeTabExampleActivity.toImageArray(list));
            // String.valueOf keeps a null category name from throwing; it yields "4K null".
            intent.putExtra("IMAGE_CATNAME", BadgeTabExampleActivity.toCategoryNames(list, "4K " + String.valueOf(this.category.getName())));
            intent.putExtra("IMAGE_UHD", BadgeTabExampleActivity.toUhdArray(list));
            intent.putExtra("POSITION_ID", position);
            // Launch failures are printed and swallowed, so a tap that cannot open the slideshow
            // does nothing visible.
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final String getItemUrl(int position, String iconUrl) {
        if (iconUrl.startsWith("http")) {
            return iconUrl;
        } else {
            // Thumbnails use the small-image base from getUhdSmall, not the cover base used by the
            // banner provider.
            String smallUrl = JniUtils.getUhdSmall() + iconUrl;
            return smallUrl;
        }
    }

    @Override
    public final boolean isImageLoaded(String url, ImageView imageView) {
        if (url.startsWith("http")) {
            GlideUtil.getInstance();
            GlideUtil.loadImage(url, imageView);
        } else {
            String[] servers = JniUtils.getUhdServer().split(" ");
            GlideUtil.getInstance();
            GlideUtil.loadImages(servers, url, imageView);
        }

        return true;
    }

    @Override
    public final int computeItemHeight(float width) {
        // Tiles are 1.8 times as tall as wide: a width of 300 gives 540.
        int height = (int)(1.8F * width);
        return height;
    }

    @Override
    public final void bindTitle(TextView titleView, int position, String url) {
    }
}
