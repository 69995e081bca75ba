package com.common.tool.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.Idle;
import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import contentserver.ContentServer;

/** A wallpaper category lists what the stand-in serves; a wallpaper is set, saved and favourited. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSlideTest {

    @Test
    public void categoryListsTheServedWallpapersAndOneIsSetSavedAndFavourited() throws Exception {
        String base = ContentServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WallpaperFragment page = new WallpaperFragment();
        Bundle args = new Bundle();
        args.putInt("id", 12);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView grid = page.getView().findViewById(R.id.a1w);
        Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        assertEquals(2, new WallpaperCache(host).getWallpapers("12").size());

        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("POSITION_ID", -1));
        assertEquals(base + "/wallpaper/full/abstract2.png", open.getStringArrayExtra("IMAGE_ARRAY")[1]);

        SlideImageActivity slide = Robolectric.buildActivity(SlideImageActivity.class, open).setup().get();
        slide.findViewById(R.id.slide_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.slide_home).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(slide);
        Idle.until(() -> manager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(36, android.graphics.BitmapFactory.decodeFileDescriptor(
                manager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM).getFileDescriptor()).getWidth());

        slide.findViewById(R.id.slide_save).performClick();
        File saved = new File(EasyController.getInstance().getStorageDir(), "Android Wallpaper3/abstract2.png");
        Idle.until(saved::exists);

        slide.findViewById(R.id.slide_favorite).performClick();
        FavoriteDbHelper favorites = new FavoriteDbHelper(slide);
        assertEquals("Abstract", favorites.getFavoritesByUrl(base + "/wallpaper/full/abstract2.png").get(0).getCatName());
        slide.findViewById(R.id.slide_favorite).performClick();
        assertTrue(favorites.getFavoritesByUrl(base + "/wallpaper/full/abstract2.png").isEmpty());
    }
}
