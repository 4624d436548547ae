/*
 * Hosts the countdown and count-up timer pages in a pager that cannot be swiped, with a
 * radio-button tab bar as the only way to switch. The tab listener sets the pager page, and the
 * pager's page listener checks the matching tab, so the two stay in step. Views come from the same
 * lazily built id cache used elsewhere, which is cleared when the view is destroyed.
 */
package com.ixlatec.mobile.phones.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.adapter.MainPagerAdapter;
import com.ixlatec.mobile.phones.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.HashMap;

/**
 * 描述：番茄钟的Page页面
 */
public final class TomatoBellFragment extends BaseFragment {

    /**
     * Maps view ids to views found in the current layout. It is emptied in onDestroyView.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tomato_bell;
    }

    @Override
    protected void lazyLoad() {
        ((QMUITopBarLayout) getViewById(R.id.topBarId)).setTitle("番茄钟");
        ((QMUITopBarLayout) getViewById(R.id.topBarId)).setBackgroundAlpha(0);
        ((RadioGroup) getViewById(R.id.rg_tab_bar)).setOnCheckedChangeListener((group, checkedId) -> {
            // Tabs map to pager indices in the order the adapter lists its pages: rb_type1 to 0
            // and rb_type2 to 1. Passing false switches pages without animation.
            switch (checkedId) {
                case R.id.rb_type1: //倒计时
                    ((QMUIViewPager) getViewById(R.id.qvp_tomato_bell)).setCurrentItem(0, false);
                    break;
                case R.id.rb_type2:  //正计时
                    ((QMUIViewPager) getViewById(R.id.qvp_tomato_bell)).setCurrentItem(1, false);
                    break;
            }
        });
        //QMUIViewPager 不能手动滑动
        ((QMUIViewPager) getViewById(R.id.qvp_tomato_bell)).setSwipeable(false);
        ((QMUIViewPager) getViewById(R.id.qvp_tomato_bell)).setAdapter(new MainPagerAdapter(getChildFragmentManager(), kotlin.collections.CollectionsKt.arrayListOf(new BaseFragment[]{new CountdownBellFragment(), new CountUpFragment()})));
        //设置page滚动监听器
        ((QMUIViewPager) getViewById(R.id.qvp_tomato_bell)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the tab selection to match the new page. Any page outside 0 and 1 leaves
                // the tabs unchanged.
                switch (position) {
                    case 0:
                        ((RadioGroup) getViewById(R.id.rg_tab_bar)).check(R.id.rb_type1);
                        break;
                    case 1:
                        ((RadioGroup) getViewById(R.id.rg_tab_bar)).check(R.id.rb_type2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops getViewById from returning views that belong to the destroyed
        // hierarchy.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap<Integer, View> map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    // Looks up a view of the fragment's layout by id and caches it.
    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A cached null counts as a miss, so an id that findViewById could not find is searched
        // again on each call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Before onCreateView, or after the view is destroyed, the method returns null
                // without caching anything.
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
