package com.common.tool.wallpaper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.EdgeWallpaperUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment implements NavigationDrawerCallbacks {
    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View drawerView;
    private RecyclerView recyclerView;
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;
    /**
     * Current selected position in the navigation drawer.
     */
    private int selectedPosition = 1;
    private boolean restoredFromBundle;
    boolean drawerLearned;
    /**
     * Default constructor. Must remain public.
     */
    public NavigationDrawerFragment() {
    }

    /**
     * Picks the starting item. A pending WallpaperSettings open-page flag takes priority over
     * saved state, checked in the order below, and the first one set wins. Only when no flag is
     * set is the saved position restored and restoredFromBundle set to true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing key reads as true. So the drawer opens on its own only when the stored value
        // is false.
        drawerLearned = sp.getBoolean("navigation_drawer_learned", true);

        if (WallpaperSettings.openWallpaperPage) {
            selectedPosition = 1;
            restoredFromBundle = false;
        } else if (WallpaperSettings.openThemePage) {
            selectedPosition = 2;
            restoredFromBundle = false;
        } else if (WallpaperSettings.openRingtonePage) {
            selectedPosition = 3;
            restoredFromBundle = false;
        } else if (WallpaperSettings.openFavoritePage) {
            selectedPosition = 5;
            restoredFromBundle = false;
        } else if (WallpaperSettings.openPendingPage) {
            selectedPosition = 6;
            restoredFromBundle = false;
        } else {
            selectedPosition = 0;
            restoredFromBundle = false;
            if (savedInstanceState != null) {
                selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
                restoredFromBundle = true;
            }
        }


        // Every flag is cleared after this single read. A later recreation of the fragment then
        // uses saved state instead of reopening the requested page. openSecondaryPage is cleared
        // here but never chooses a position.
        WallpaperSettings.openFavoritePage = false;
        WallpaperSettings.openSecondaryPage = false;
        WallpaperSettings.openRingtonePage = false;
        WallpaperSettings.openPendingPage = false;
        WallpaperSettings.openThemePage = false;
        WallpaperSettings.openWallpaperPage = false;

    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View top = inflater.inflate(R.layout.dv, container, false);

        recyclerView = (RecyclerView) top.findViewById(R.id.il);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        // The index of each entry is the position used by selectedPosition and by the flag mapping
        // in onCreate (1, 2, 3, 5 and 6). Reordering entries changes which page each flag opens.
        List<DrawerItem> drawerItems = new ArrayList<>();
        drawerItems.add(new DrawerItem(getString(R.string.bl), loadTintedIcon(R.drawable.launcher_menu_add_widget)));//0
        drawerItems.add(new DrawerItem(getString(R.string.t_), loadTintedIcon(R.drawable.account_item_wallpaper)));//1
        drawerItems.add(new DrawerItem(getString(R.string.ro), loadTintedIcon(R.drawable.launcher_menu_theme_wallpaper)));//2
        drawerItems.add(new DrawerItem(getString(R.string.oe), loadTintedIcon(R.drawable.ic_ringtone)));//3
        drawerItems.add(new DrawerItem(getString(R.string.n3), loadTintedIcon(R.drawable.ic_notification_sound)));//4
        drawerItems.add(new DrawerItem(getString(R.string.sb), loadTintedIcon(R.drawable.ic_favorite)));//5
        drawerItems.add(new DrawerItem(getString(R.string.bg), loadTintedIcon(R.drawable.setting_score_icon)));//6
        drawerItems.add(new DrawerItem(getString(R.string.h), loadTintedIcon(R.drawable.launcher_menu_add_widget)));//7
        DrawerAdapter adapter = new DrawerAdapter(drawerItems);
        adapter.setCallbacks(this);
        recyclerView.setAdapter(adapter);
        // onAttach has already set callbacks, so the activity is told about the initial position
        // here.
        selectItem(selectedPosition);


        return top;
    }

    /**
     * Returns false before setUp has set drawerLayout, or if the check throws.
     */
    public final boolean isDrawerOpen() {
        try {
            return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;

    }

    @Override
    public final void onNavigationDrawerItemSelected(int position) {
        selectItem(position);
    }

    /**
     * If tinting fails, the failure is logged and the untinted drawable is still returned.
     */
    private Drawable loadTintedIcon(int id) {

        Drawable d = getResources().getDrawable(id);
        try {
            d.setColorFilter(EdgeWallpaperUtils.getColorForItem(id), PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return d;
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     * @param toolbar      The Toolbar of the activity.
     */
    public final void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The activity layout must already contain the view with id m5. drawerView is that view's
        // parent, not this fragment's root.
        try {
            drawerView = (View) getActivity().findViewById(R.id.m5).getParent();
            this.drawerLayout = drawerLayout;

            this.drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.f7));

            // ActionBarDrawerToggle ties together the the proper interactions
            // between the navigation drawer and the action bar app icon.
            drawerToggle = new NavigationDrawerFragment$1(this, getActivity(), this.drawerLayout, toolbar,
                    R.string.ej, /* "open drawer" description for accessibility */
                    R.string.eg  /* "close drawer" description for accessibility */);

            // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.

            if (!drawerLearned && !restoredFromBundle) {
                // Opens automatically only for a user who has not yet seen the drawer, and not
                // after a restore. The flag is stored at once, so this happens on one launch only.
                try {
                    this.drawerLayout.openDrawer(drawerView);
                    if (!drawerLearned) {
                        drawerLearned = true;
                        SharedPreferences sp = PreferenceManager
                                .getDefaultSharedPreferences(getActivity());
                        sp.edit().putBoolean("navigation_drawer_learned", true).apply();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            // Defer code dependent on restoration of previous instance state.
            this.drawerLayout.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Posted so it runs after the drawer layout has restored its open or
                        // closed state. The toggle icon then matches that state.
                        drawerToggle.syncState();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            });

            this.drawerLayout.setDrawerListener(drawerToggle);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Records the position, closes the drawer, tells the activity, then moves the highlight.
     * recyclerView must exist, so this only works once onCreateView has run.
     */
    private void selectItem(int position) {

        selectedPosition = position;
        try {
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(drawerView);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // callbacks is null between onDetach and the next onAttach. A selection made then only
        // moves the highlight.
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }

        ((DrawerAdapter) recyclerView.getAdapter()).setSelectedPosition(position);

    }

    public final void closeDrawer() {
        try {
            drawerLayout.closeDrawer(drawerView);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Fails at attach time if the host activity does not implement NavigationDrawerCallbacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This value is read back only when onCreate finds no open-page flag set.
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    /**
     * Keeps the toggle icon in step with the new configuration. Depends on setUp having created
     * drawerToggle.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

}
