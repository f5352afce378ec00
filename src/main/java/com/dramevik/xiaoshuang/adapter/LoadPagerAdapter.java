/*
 * Feeds a ViewPager from a list of fragments. Page n is list element n, and the page count is the
 * list size.
 */
package com.dramevik.xiaoshuang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 引导设置页（及主页各标签页）的 ViewPager 适配器
 */
public class LoadPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, so changes to the caller's list reach the pager only after
     * notifyDataSetChanged.
     */
    private List<? extends Fragment> list;

    public LoadPagerAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
