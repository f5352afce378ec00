/*
 * Pager adapter over the caller's list of fragments that keeps only saved state for off-screen
 * pages. Because every page is reported as gone, each notifyDataSetChanged makes the pager drop
 * all pages and re-add them.
 */
package com.dramevik.xiaoshuang.jizhang;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentStateAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so the caller's later changes appear after notifyDataSetChanged.
     */
    private ArrayList<Fragment> fragments;

    public FragmentStateAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // Every page is rebuilt on notifyDataSetChanged, so it shows the refilled list.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
