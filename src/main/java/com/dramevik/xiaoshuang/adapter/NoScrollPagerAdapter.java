package com.dramevik.xiaoshuang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 主页各标签页的 ViewPager 适配器
 */
public class NoScrollPagerAdapter extends LoadPagerAdapter {

    public NoScrollPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, list);
    }
}
