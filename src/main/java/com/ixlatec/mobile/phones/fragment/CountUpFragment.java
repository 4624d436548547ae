/*
 * Runs a count-up stopwatch screen: a main-looper handler adds one second to elapsedMillis on each
 * tick and writes the result to tv_time. The start, resume and stop buttons pause, resume or reset
 * that loop. The start button's selected flag decides whether a click pauses a running timer or
 * asks to start one; counting itself begins only when onAccessGranted posts startTimer. All view
 * access goes through findCachedViewById, whose cache is emptied in onDestroyView, and pending
 * ticks are removed in onDestroy.
 */
package com.ixlatec.mobile.phones.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ixlatec.mobile.phones.ResourceIds;
import com.ixlatec.mobile.phones.ads.AdFragment;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import lib.base.app.common.util.TimeUtils;

import java.util.HashMap;

public final class CountUpFragment extends AdFragment {

    /**
     * 已经过的时间（单位：毫秒）
     */
    private long elapsedMillis;
    /**
     * 已查找过的控件缓存
     */
    private HashMap<Integer, View> viewCache;
    private final CountUpTickHandler tickHandler = new CountUpTickHandler();

    @Override
    protected int getLayoutId() {
        return com.ixlatec.mobile.phones.R.layout.fragment_tomato_bell_type2;
    }

    @Override
    protected void lazyLoad() {
        ((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_start)).setOnClickListener(v -> {
            // Selected is set in startTimer and cleared only in resetTimer, so after a pause and
            // resume it stays true and the next click pauses again.
            if (findCachedViewById(ResourceIds.qib_start).isSelected()) {
                pauseTimer();
            } else {
                // This click does not start counting; startTimer runs only from onAccessGranted.
                showAdIfDue();
            }
        });
        ((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_resume)).setOnClickListener(v -> resumeTimer());
        ((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_stop)).setOnClickListener(v -> resetTimer());
    }

    @Override
    protected void onAccessGranted() {
        // After the base handling, startTimer is posted to the start button's queue rather than
        // called directly, so it runs on the main thread after the current message.
        super.onAccessGranted();
        ((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_start)).post(this::startTimer);
    }

    /**
     * 暂停正计时
     */
    private void pauseTimer() {
        // Removing the pending tick stops the loop while elapsedMillis is kept, so resume
        // continues from the same value. Start goes INVISIBLE, keeping its layout slot, unlike the
        // GONE used elsewhere.
        tickHandler.removeMessages(0);
        findCachedViewById(ResourceIds.qib_start).setVisibility(View.INVISIBLE);
        findCachedViewById(ResourceIds.qib_resume).setVisibility(View.VISIBLE);
        findCachedViewById(ResourceIds.qib_stop).setVisibility(View.VISIBLE);
    }

    /**
     * 恢复正计时
     */
    private void resumeTimer() {
        // A fresh tick is queued one full second out, so the first counted second starts at the
        // resume click.
        tickHandler.scheduleNextTick();
        findCachedViewById(ResourceIds.qib_start).setVisibility(View.VISIBLE);
        findCachedViewById(ResourceIds.qib_resume).setVisibility(View.GONE);
        findCachedViewById(ResourceIds.qib_stop).setVisibility(View.GONE);
    }

    /**
     * 开始正计时
     */
    private void startTimer() {
        findCachedViewById(ResourceIds.qib_start).setSelected(true);
        ((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_start)).setImageResource(com.ixlatec.mobile.phones.R.mipmap.ic_tomato_bell_pause);
        tickHandler.scheduleNextTick();
    }

    /**
     * 重置正计时
     */
    private void resetTimer() {
        findCachedViewById(ResourceIds.qib_start).setVisibility(View.VISIBLE);
        findCachedViewById(ResourceIds.qib_start).setSelected(false);
        findCachedViewById(ResourceIds.qib_resume).setVisibility(View.GONE);
        findCachedViewById(ResourceIds.qib_stop).setVisibility(View.GONE);
        // The count is zeroed and shown before ticks are removed; everything runs on the main
        // thread, so no tick can slip in between.
        elapsedMillis = 0;
        ((TextView) findCachedViewById(ResourceIds.tv_time)).setText(TimeUtils.formatMillis(elapsedMillis));
        tickHandler.removeMessages(0);
        ((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_start)).setImageResource(com.ixlatec.mobile.phones.R.mipmap.ic_tomato_bell_start2);
    }

    /**
     * Runs on the main looper. Each tick always queues the next, so only removeMessages(0) (on
     * pause, reset and destroy) stops it.
     */
    private final class CountUpTickHandler extends Handler {
        CountUpTickHandler() {
            super(Looper.getMainLooper());
        }

        void scheduleNextTick() {
            sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void handleMessage(Message msg) {
            //更新时间
            elapsedMillis += 1000;
            // Elapsed time is the number of handled ticks times 1000, not a clock reading: after
            // three ticks the label shows formatMillis(3000). The null check covers ticks arriving
            // after the view is gone.
            TextView timeView = (TextView) findCachedViewById(ResourceIds.tv_time);
            if (timeView != null) {
                timeView.setText(TimeUtils.formatMillis(elapsedMillis));
            }
            //循环
            scheduleNextTick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued tick, which would otherwise keep re-queuing itself after the fragment
        // is destroyed.
        tickHandler.removeMessages(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes a recreated view hierarchy get looked up fresh instead of
        // returning old views.
        clearFindViewByIdCache();
    }

    public void clearFindViewByIdCache() {
        HashMap<Integer, View> cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A cached null counts as a miss, so an id that was not found is searched again on the
        // next call. With no fragment view, null is returned and nothing is cached.
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
