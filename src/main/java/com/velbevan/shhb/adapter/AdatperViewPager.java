/*
 * Feeds a ViewPager from a fragment list that the caller owns. The adapter keeps the caller's list
 * reference, not a copy, so clear() also empties the caller's list.
 */
package com.velbevan.shhb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per fragment of the given list. clear() drops every page and removes its fragment, so
 * a new adapter over new fragments shows them instead of the old ones.
 */
public class AdatperViewPager extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public AdatperViewPager(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports itself as gone, so notifyDataSetChanged makes the adapter rebuild all
        // pages instead of reusing the ones already attached.
        return POSITION_NONE;
    }

    public void clear() {
        fragments.clear();
        notifyDataSetChanged();
    }
}
