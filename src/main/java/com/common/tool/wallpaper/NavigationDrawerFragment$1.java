/*
 * Drawer toggle for NavigationDrawerFragment that refreshes the host activity's options menu each
 * time the drawer finishes opening or closing. On the first open it also marks the drawer as
 * learned, both in the fragment's drawerLearned field and under navigation_drawer_learned in the
 * default shared preferences, so setUp does not open the drawer by itself again.
 */
package com.common.tool.wallpaper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

final class NavigationDrawerFragment$1 extends ActionBarDrawerToggle {
    private NavigationDrawerFragment fragment;
    NavigationDrawerFragment$1(final NavigationDrawerFragment wallpaperFragment, final Activity activity, final DrawerLayout drawe, final Toolbar toolbar, final int openDrawerContentDescRes, final int closeDrawerContentDescRes) {
        super(activity, drawe, toolbar, R.string.ej, R.string.eg);
        this.fragment=wallpaperFragment;
    }
    @Override
    public final void onDrawerClosed(final View drawerView) {
        try {
            super.onDrawerClosed(drawerView);
            // Stops before the menu refresh when the fragment is no longer attached, because
            // getActivity would then return null.
            if (!fragment.isAdded()) {
                return;
            }
            fragment.getActivity().invalidateOptionsMenu();
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public final void onDrawerOpened(final View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!fragment.isAdded()) {
            return;
        }
        // Only the first open writes the preference; the field stays true after that, so later
        // opens skip the write.
        if (!fragment.drawerLearned) {
            fragment.drawerLearned = true;
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            sp.edit().putBoolean("navigation_drawer_learned", true).apply();
        }
        fragment.getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }
};
