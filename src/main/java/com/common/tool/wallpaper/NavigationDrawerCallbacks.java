package com.common.tool.wallpaper;

/**
 * Told which drawer row was chosen; the position is the row's index in the drawer.
 */
public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
