/*
 * Feeds a ViewPager from a caller-supplied list of fragments and titles each tab from that
 * fragment's category name. The list passed to the constructor is used directly, not copied, so
 * clearFragments also empties the caller's list. Returning POSITION_NONE makes the pager rebuild
 * every page after notifyDataSetChanged.
 */
package midevia.com.shipin.fragment;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public TabPagerAdapter (FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem (int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount () {
        // Covers a null list handed to the constructor.
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle (int position) {
        // Turns underscores into spaces, so "Top_Rated" becomes "Top Rated"; any other fragment
        // type gets an empty title.
        if (getItem(position) instanceof CategoryFragment) {
            return ((CategoryFragment) getItem(position)).category.getName().replace("_", " ");
        } else if (getItem(position) instanceof TagFragment) {
            return ((TagFragment) getItem(position)).category.getName().replace("_", " ");
        }
        return "";
    }

    public void clearFragments () {
        fragments.clear();
    }

    @Override
    public int getItemPosition (@NonNull Object object) {
        // notifyDataSetChanged时让ViewPager重建所有页面
        return POSITION_NONE;
    }
}
