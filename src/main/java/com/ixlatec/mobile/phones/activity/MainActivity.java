/*
 * init registers this screen with EventBus, builds the tab fragments in a fixed order and binds
 * them to a pager that only the radio group can move, then starts AbsorbedService. The
 * subscription is what lets onLockOver receive the LockOverEvent that the service posts.
 */
package com.ixlatec.mobile.phones.activity;

import android.content.Intent;
import android.widget.RadioGroup;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.adapter.MainPagerAdapter;
import com.ixlatec.mobile.phones.base.BaseActivity;
import com.ixlatec.mobile.phones.base.BaseFragment;
import com.ixlatec.mobile.phones.entity.LockOverEvent;
import com.ixlatec.mobile.phones.fragment.HomeFragment;
import com.ixlatec.mobile.phones.fragment.TomatoBellFragment;
import com.ixlatec.mobile.phones.fragment.WhiteNoiseFragment;
import com.ixlatec.mobile.phones.loginAndVip.ui.MineFragment;
import com.ixlatec.mobile.phones.service.AbsorbedService;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The four tabs: home, tomato bell, white noise and mine. Starts the lock service.
 */
public final class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Registered before the service starts, so an event it posts cannot arrive before this
        // screen listens.
        registerEventBus();
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new TomatoBellFragment());
        fragments.add(new WhiteNoiseFragment());
        fragments.add(new MineFragment());
        QMUIViewPager pager = findViewById(R.id.qvp_main);
        // With swiping off, only the radio group changes the page, so the checked tab and the page
        // stay in step.
        pager.setSwipeable(false);
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        RadioGroup tabs = findViewById(R.id.rg_main_tab);
        // The checked button's position among the group's children is the page index, so the
        // buttons must be in the same order as the fragments list: the third child opens
        // WhiteNoiseFragment at index 2. Passing false switches pages without the scroll
        // animation.
        tabs.setOnCheckedChangeListener((group, checkedId) ->
                pager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false));
        startService(new Intent(this, AbsorbedService.class));
    }

    /**
     * The lock service posts this when the focus time has run out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockOver(LockOverEvent event) {
        showSuccessTip(findViewById(R.id.qvp_main), "专注时间结束啦");
    }
}
