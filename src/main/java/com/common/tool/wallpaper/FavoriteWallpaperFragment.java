/*
 * Shows the favourites in a two-column grid and opens SlideImageActivity on a tap. onCreateView
 * only sets up the grid. onResume reads every favourite from FavoriteDbHelper, closes the helper
 * and builds a new WallpaperGridAdapter, so changes made on another screen appear on return.
 */
package com.common.tool.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites tab: the favourite wallpapers, read again each time the tab shows; a tap opens
 * them in SlideImageActivity.
 */
public final class FavoriteWallpaperFragment extends Fragment {
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f9, container, false);
        view.findViewById(R.id.a_1).setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.a1w);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FavoriteDbHelper db = new FavoriteDbHelper(getActivity());
        final List<StringTriple> items = new ArrayList<>();
        for (FavoriteItem item : db.getAllFavorites()) {
            // The third value of each StringTriple is left empty; only the name and address are
            // used here.
            items.add(new StringTriple(item.getCatName(), item.getUrl(), ""));
        }
        db.closeDatabase();
        // These are parallel arrays in database order: index i of urls and names is the same
        // favourite. The tapped view's tag is sent as POSITION_ID to pick an entry from them.
        final String[] urls = new String[items.size()];
        final String[] names = new String[items.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = items.get(i).getUrl();
            names[i] = items.get(i).getName();
        }
        // Half the screen width in pixels, matching the grid's two columns, passed to the adapter.
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        recyclerView.setAdapter(new WallpaperGridAdapter(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SlideImageActivity.class);
                intent.putExtra("POSITION_ID", (Integer) v.getTag());
                intent.putExtra("IMAGE_ARRAY", urls);
                intent.putExtra("IMAGE_CATNAME", names);
                startActivity(intent);
            }
        }, width));
    }
}
