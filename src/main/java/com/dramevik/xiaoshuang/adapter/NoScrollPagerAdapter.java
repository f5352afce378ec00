package com.dramevik.xiaoshuang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

/**
 * 主页各标签页的 ViewPager 适配器
 */
public class NoScrollPagerAdapter extends LoadPagerAdapter {

    public NoScrollPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, list);
    }

    // Tab pages stay attached: JiZhangFragment hands back its kept view with a new account
    // adapter, and that adapter can't restore the pages its view saved for the old one.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
