package midevia.com.shipin.ui;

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
import com.common.tool.wallpaper.DrawerAdapter;
import com.common.tool.wallpaper.DrawerItem;
import com.common.tool.wallpaper.NavigationDrawerCallbacks;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer list that also receives its own row clicks through NavigationDrawerCallbacks and forwards
 * them to the hosting Activity.
 */
public class NavigationDrawerFragmentWallpaper extends Fragment implements NavigationDrawerCallbacks {

    /**
     * Shared preference that tracks whether the user has already seen the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * The list of drawer entries.
     */
    private RecyclerView recyclerView;
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private View drawerView;
    /**
     * Always overwritten in onCreate, so this initial 1 never reaches the adapter.
     */
    private int selectedPosition = 1;
    private boolean fromSavedState;
    boolean learned;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer. See PREF_USER_LEARNED_DRAWER for details.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The default is true, so on a fresh install the drawer is not opened automatically. Only
        // a stored false triggers the intro in setUp.
        learned = sp.getBoolean(PREF_USER_LEARNED_DRAWER, true);
        selectedPosition = 0;
        fromSavedState = false;
        if (savedInstanceState != null) {
            // getInt yields 0 when the key is absent. fromSavedState also stops setUp from
            // auto-opening the drawer after recreation.
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedState = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dv, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.il);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        final List<DrawerItem> contents = new ArrayList<>();
        // When the drawer is disabled, the adapter gets an empty list and the drawer shows no
        // rows.
        if (!BadgeTabExampleActivity.isDrawerDisabled()) {
            // The order of these rows defines the index passed to onNavigationDrawerItemSelected,
            // so reordering changes what each position means to the Activity.
            contents.add(new DrawerItem(getString(R.string.q4), loadTintedIcon(R.drawable.launcher_menu_add_widget)));
            contents.add(new DrawerItem(getString(R.string.t_), loadTintedIcon(R.drawable.account_item_wallpaper)));
            contents.add(new DrawerItem(getString(R.string.ro), loadTintedIcon(R.drawable.launcher_menu_theme_wallpaper)));
            contents.add(new DrawerItem(getString(R.string.oe), loadTintedIcon(R.drawable.ic_ringtone)));
            contents.add(new DrawerItem(getString(R.string.n3), loadTintedIcon(R.drawable.ic_notification_sound)));
            contents.add(new DrawerItem(getString(R.string.sb), loadTintedIcon(R.drawable.ic_favorite)));
            contents.add(new DrawerItem(getString(R.string.bg), loadTintedIcon(R.drawable.setting_score_icon)));
            contents.add(new DrawerItem(getString(R.string.h), loadTintedIcon(R.drawable.launcher_menu_add_widget)));
        }
        DrawerAdapter adapter = new DrawerAdapter(contents);
        adapter.setCallbacks(this);
        recyclerView.setAdapter(adapter);
        return v;
    }

    /**
     * Returns false before setUp has run and on any exception from the layout.
     */
    public final boolean isDrawerOpen() {
        try {
            return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads a drawable and tints it with the color assigned to that resource.
     */
    private Drawable loadTintedIcon(int res) {
        // Tinting is best effort: if the color lookup or the filter fails, the untinted drawable
        // is still returned.
        Drawable drawable = getResources().getDrawable(res);
        try {
            drawable.setColorFilter(EdgeWallpaperUtils.getColorForItem(res), PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public final void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Must run after the Activity's layout is inflated, because it looks up R.id.m5 there.
        // onConfigurationChanged uses drawerToggle, so it relies on this having completed.
        try {
            View fragmentContainerView = getActivity().findViewById(R.id.m5);
            // The parent of the fragment container is the view that openDrawer and closeDrawer act
            // on.
            drawerView = (View) fragmentContainerView.getParent();
            NavigationDrawerFragmentWallpaper.this.drawerLayout = drawerLayout;
            NavigationDrawerFragmentWallpaper.this.drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.f7));
            // ActionBarDrawerToggle ties together the proper interactions
            // between the navigation drawer and the action bar app icon.
            drawerToggle = new NavigationDrawerFragmentWallpaper$1(this, getActivity(), NavigationDrawerFragmentWallpaper.this.drawerLayout, toolbar, R.string.ej, R.string.eg);
            // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer,
            // per the navigation drawer design guidelines.
            if (!learned && !fromSavedState) {
                try {
                    // The first automatic open counts as learned, and the flag is persisted so
                    // later launches skip it.
                    NavigationDrawerFragmentWallpaper.this.drawerLayout.openDrawer(drawerView);
                    if (!learned) {
                        learned = true;
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, learned).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Defer code dependent on restoration of previous instance state.
            NavigationDrawerFragmentWallpaper.this.drawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs after the layout has restored its open or closed state, so the
                        // indicator matches that state.
                        drawerToggle.syncState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The toggle doubles as the drawer listener, so its onDrawerOpened and onDrawerClosed
            // overrides run.
            NavigationDrawerFragmentWallpaper.this.drawerLayout.setDrawerListener(drawerToggle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void closeDrawer() {
        try {
            drawerLayout.closeDrawer(drawerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement NavigationDrawerCallbacks; otherwise attaching throws a
            // ClassCastException with this message.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onNavigationDrawerItemSelected after detach does not call into the old Activity.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back.
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public final void onNavigationDrawerItemSelected(int position) {
        // Order: record the position, close the drawer, notify the Activity if attached, then
        // highlight the row. The row is highlighted even when callbacks is null.
        selectedPosition = position;
        try {
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(drawerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
        ((DrawerAdapter) recyclerView.getAdapter()).setSelectedPosition(position);
    }
}
