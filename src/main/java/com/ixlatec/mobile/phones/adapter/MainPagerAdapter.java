/*
 * Serves a fixed list of BaseFragment pages to a ViewPager through FragmentPagerAdapter. The page
 * count and each page come straight from that list.
 */
package com.ixlatec.mobile.phones.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixlatec.mobile.phones.base.BaseFragment;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    /**
     * A null list is replaced by an empty one, so getCount returns 0 instead of failing on a null
     * field.
     */
    public MainPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Titles are used only when a title list exists and has exactly one entry per fragment;
     * otherwise the base adapter's default title is returned.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && titles.size() == fragments.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
