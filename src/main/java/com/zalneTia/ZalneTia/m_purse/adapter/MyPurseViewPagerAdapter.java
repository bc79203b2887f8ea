/*
 * Serves pages and tab titles for a ViewPager from two parallel lists indexed by position. The
 * page count follows the fragment list, so the title list needs at least as many entries or
 * getPageTitle throws IndexOutOfBoundsException.
 */
package com.zalneTia.ZalneTia.m_purse.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的Fragment适配器，标题供TabLayout显示
 */
public class MyPurseViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> Fragments;
    private ArrayList<String> Titles;

    public MyPurseViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.Fragments = fragments;
        this.Titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return Fragments.get(position);
    }

    @Override
    public int getCount() {
        return Fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles.get(position);
    }
}
