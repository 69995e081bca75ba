/*
 * Reuses SlideImageActivity's pager adapter to show a list of images, and keeps a title of name
 * and page counter in step with the current page.
 */
package com.common.tool.wallpaper;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.fenvilin.edgelighting.R;

/**
 * Swipes through the images of an entertainment entry or a 4K category (extras IMAGE_ARRAY,
 * IMAGE_CATNAME, and IMAGE_UHD for the full-size addresses when there are any), starting at
 * POSITION_ID.
 */
public class SlideImageActivityJustForEntertainment extends AppCompatActivity {
    String[] images;
    String[] names;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_entertainment);
        String[] uhd = getIntent().getStringArrayExtra("IMAGE_UHD");
        // Full-size addresses win whenever IMAGE_UHD is present, even when it is empty, and
        // IMAGE_ARRAY is then ignored.
        images = uhd != null ? uhd : getIntent().getStringArrayExtra("IMAGE_ARRAY");
        names = getIntent().getStringArrayExtra("IMAGE_CATNAME");
        if (images == null) {
            finish();
            return;
        }
        titleView = (TextView) findViewById(R.id.slide_title);
        ViewPager pager = (ViewPager) findViewById(R.id.slide_pager);
        pager.setAdapter(new SlideImageActivity.ImagePages(images));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // Clamped as in SlideImageActivity; with an empty list min gives -1 and max lifts it to 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("POSITION_ID", 0), images.length - 1));
        pager.setCurrentItem(position);
        // Sets the first title here; onPageSelected covers the pages after it.
        showTitle(position);
    }

    void showTitle(int position) {
        String name = names != null && position < names.length ? names[position] : "";
        // E.g. name City on the third of 8 images shows "City  3/8"; a missing name leaves only
        // the counter.
        titleView.setText(name + "  " + (position + 1) + "/" + images.length);
    }
}
