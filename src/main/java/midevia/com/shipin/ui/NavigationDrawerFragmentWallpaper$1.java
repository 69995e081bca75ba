/*
 * Drawer toggle that keeps the fragment's options menu in step with the drawer. On the first
 * opening it also records that the user has seen the drawer. Each callback returns early once the
 * fragment is no longer added, since getActivity would no longer give a usable activity.
 */
package midevia.com.shipin.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fenvilin.edgelighting.R;

final class NavigationDrawerFragmentWallpaper$1 extends ActionBarDrawerToggle {
    private NavigationDrawerFragmentWallpaper fragment;

    NavigationDrawerFragmentWallpaper$1(NavigationDrawerFragmentWallpaper wallpaper, Activity activity, DrawerLayout layout, Toolbar toolbar, int openRes, int closeRes) {
        // The fixed ej and eg strings are passed to the superclass as the accessibility
        // descriptions, not the openRes and closeRes arguments.
        super(activity, layout, toolbar, R.string.ej, R.string.eg);
        this.fragment = wallpaper;
    }

    @Override

    public void onDrawerClosed(View drawerView) {
        try {
            // Runs first so the toggle's own icon and state update even when the fragment check
            // below returns early.
            super.onDrawerClosed(drawerView);
            // After detach there is no activity whose menu could be invalidated.
            if (!this.fragment.isAdded()) {
                return;
            }
            this.fragment.getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);

        if (!this.fragment.isAdded()) {
            return;
        }

        // Remember that the user has seen the drawer.
        if (!this.fragment.learned) {
            // Setting the field and saving "navigation_drawer_learned" means setUp will not
            // auto-open the drawer on later launches.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity());
            this.fragment.learned = true;
            sp.edit().putBoolean("navigation_drawer_learned", true).apply();
        }
        this.fragment.getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }
}
