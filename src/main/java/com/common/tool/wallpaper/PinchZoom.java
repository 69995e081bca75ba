/*
 * Full-screen viewer that loads one image from a list passed in the launching intent into a
 * ZoomableImageView through GlideUtil. The POSITION_ID extra picks the entry and defaults to 0.
 * The toolbar becomes the support action bar with a fixed title.
 */
package com.common.tool.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.common.tool.glide.GlideUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

public class PinchZoom extends AppCompatActivity {
    private String[] imageUrls;
    private int position;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.h1);

        toolbar = (Toolbar) findViewById(R.id.a_1);
        setSupportActionBar(toolbar);
        final ZoomableImageView zoomableImageView = (ZoomableImageView) this.findViewById(R.id.g);

        final Intent intent = this.getIntent();
        imageUrls = intent.getStringArrayExtra("ZOOM_IMAGE_URL");
        intent.getStringArrayExtra("ZOOM_IMAGE_CATEGORY");
        position = intent.getIntExtra("POSITION_ID", 0);

        // A position outside the array throws inside this try and is only logged, so no image is
        // loaded.
        try {
            if (imageUrls != null) {
                // Entries starting with http are loaded as given. Any other entry is appended to
                // the base string from JniUtils, so a name such as a.jpg is loaded as that base
                // followed by a.jpg.
                if (imageUrls[position].startsWith("http")) {
                    GlideUtil.getInstance().loadImage(imageUrls[position], zoomableImageView);
                } else {
                    GlideUtil.getInstance().loadImage(JniUtils.getSERVERIMAGEDETAILS() + imageUrls[position], zoomableImageView);
                }
            }


        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


        setTitle(R.string.js);
        try {
            String activityname = getLocalClassName();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Returning true marks the home button tap as handled, so the superclass never
            // receives it and nothing else runs.
            case android.R.id.home: {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


}
