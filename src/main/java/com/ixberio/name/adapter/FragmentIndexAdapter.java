/*
 * Serves a ViewPager from a list of fragments, with page i being the fragment at index i.
 */
package com.ixberio.name.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one per fragment of the given list.
 */
public class FragmentIndexAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is stored as is, and getItem and getCount read from it on every call.
     */
    private List<Fragment> mFragments;

    public FragmentIndexAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
